/*
 * Hands Moshi a ready-made JSON adapter for each repository model class it knows, chosen by the
 * exact raw class of the requested type. Moshi calls create while resolving an adapter. Unknown
 * classes and annotated requests get null, so other factories or Moshi's built-in adapters handle
 * them. Adapters that take a Moshi are given the instance making the request, so their nested
 * lookups stay inside the same configuration.
 */
package repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import se.valreria.business.repository.model.AdminUser
import se.valreria.business.repository.model.AppRetirementStatus
import se.valreria.business.repository.model.AuthorizeRequest
import se.valreria.business.repository.model.AuthorizeResponse
import se.valreria.business.repository.model.BotshinAdminUserJsonAdapter
import se.valreria.business.repository.model.BotshinAppRetirementStatusJsonAdapter
import se.valreria.business.repository.model.BotshinAuthorizeRequestJsonAdapter
import se.valreria.business.repository.model.BotshinAuthorizeResponseJsonAdapter
import se.valreria.business.repository.model.BotshinCollectResponseJsonAdapter
import se.valreria.business.repository.model.BotshinCreateTorraLorRequestJsonAdapter
import se.valreria.business.repository.model.BotshinCreateTorraLorResponseJsonAdapter
import se.valreria.business.repository.model.BotshinCreateTagBodyJsonAdapter
import se.valreria.business.repository.model.BotshinEditTagColorBodyJsonAdapter
import se.valreria.business.repository.model.BotshinFetchTorraLorResponseJsonAdapter
import se.valreria.business.repository.model.BotshinLoginTokenRequestJsonAdapter
import se.valreria.business.repository.model.BotshinLoginTokenResponseJsonAdapter
import se.valreria.business.repository.model.BotshinOperatingInfoChannelDataJsonAdapter
import se.valreria.business.repository.model.BotshinOperatingInfoChannelJsonAdapter
import se.valreria.business.repository.model.BotshinOperatingInfoDataJsonAdapter
import se.valreria.business.repository.model.BotshinOperatingInfoTargetJsonAdapter
import se.valreria.business.repository.model.BotshinOrganizationDataJsonAdapter
import se.valreria.business.repository.model.BotshinOrganizationSaleShiftResponseJsonAdapter
import se.valreria.business.repository.model.BotshinPaymentResponseJsonAdapter
import se.valreria.business.repository.model.BotshinPaymentsHistoryResponseJsonAdapter
import se.valreria.business.repository.model.BotshinSaleShiftsListResponseJsonAdapter
import se.valreria.business.repository.model.BotshinTorraLorResponseJsonAdapter
import se.valreria.business.repository.model.BotshinSellerAuthoriseResponseJsonAdapter
import se.valreria.business.repository.model.BotshinSellerAuthorizeRequestJsonAdapter
import se.valreria.business.repository.model.BotshinSellerResponseJsonAdapter
import se.valreria.business.repository.model.BotshinSellerTorraLorResponseJsonAdapter
import se.valreria.business.repository.model.BotshinSellerSessionResponseJsonAdapter
import se.valreria.business.repository.model.BotshinSummaryResponseJsonAdapter
import se.valreria.business.repository.model.BotshinSwishNumberResponseJsonAdapter
import se.valreria.business.repository.model.BotshinTagJsonAdapter
import se.valreria.business.repository.model.BotshinUpdateSellerRequestJsonAdapter
import se.valreria.business.repository.model.CollectResponse
import se.valreria.business.repository.model.CreateTorraLorRequest
import se.valreria.business.repository.model.CreateTorraLorResponse
import se.valreria.business.repository.model.CreateTagBody
import se.valreria.business.repository.model.EditTagColorBody
import se.valreria.business.repository.model.FetchTorraLorResponse
import se.valreria.business.repository.model.LoginTokenRequest
import se.valreria.business.repository.model.LoginTokenResponse
import se.valreria.business.repository.model.OperatingInfoChannel
import se.valreria.business.repository.model.OperatingInfoChannelData
import se.valreria.business.repository.model.OperatingInfoData
import se.valreria.business.repository.model.OperatingInfoTarget
import se.valreria.business.repository.model.OrganizationData
import se.valreria.business.repository.model.OrganizationSaleShiftResponse
import se.valreria.business.repository.model.PaymentResponse
import se.valreria.business.repository.model.PaymentsHistoryResponse
import se.valreria.business.repository.model.SaleShiftsListResponse
import se.valreria.business.repository.model.TorraLorResponse
import se.valreria.business.repository.model.SellerAuthoriseResponse
import se.valreria.business.repository.model.SellerAuthorizeRequest
import se.valreria.business.repository.model.SellerResponse
import se.valreria.business.repository.model.SellerTorraLorResponse
import se.valreria.business.repository.model.SellerSessionResponse
import se.valreria.business.repository.model.SummaryResponse
import se.valreria.business.repository.model.SwishNumberResponse
import se.valreria.business.repository.model.Tag
import se.valreria.business.repository.model.UpdateSellerRequest

/**
 * An object declaration, so there is exactly one instance. create keeps nothing between calls and
 * works only from its arguments, which lets the same object be added to any number of Moshi
 * builders.
 */
object ModelJsonAdapterFactory : SharedBase() {

    /**
     * Moshi passes the requested type and the qualifier annotations on it. A null result means
     * this factory declines and Moshi moves on to the next one. Every non-null result is a newly
     * built adapter instance; whether it is reused is up to the caller.
     */
    override fun create(type: Type, annotations: Set<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Annotated requests are declined outright. For example, a field of type Tag marked with a
        // qualifier annotation gets null here, which leaves it to whichever factory handles that
        // annotation. Only bare requests reach the class lookup.
        if (annotations.isNotEmpty()) return null
        // Matching is on the raw class only. A request for Tag returns BotshinTagJsonAdapter, but
        // one for List<Tag> has raw type List, matches nothing and returns null; Moshi's
        // collection adapter then asks again for Tag alone. Subclasses of a listed model never
        // match, since each branch compares Class objects by equality.
        return Types.getRawType(type).let { rawType ->
            when (rawType) {
                // Adapters built with moshi get the instance that made the request. Any adapters
                // they look up for nested values therefore come from the same setup, this factory
                // included.
                AdminUser::class.java -> BotshinAdminUserJsonAdapter(moshi)
                // Adapters built with no arguments get no Moshi instance from here, so they cannot
                // ask it for other adapters through this factory.
                AppRetirementStatus::class.java -> BotshinAppRetirementStatusJsonAdapter()
                AuthorizeRequest::class.java -> BotshinAuthorizeRequestJsonAdapter()
                AuthorizeResponse::class.java -> BotshinAuthorizeResponseJsonAdapter(moshi)
                CollectResponse::class.java -> BotshinCollectResponseJsonAdapter()
                CreateTorraLorRequest::class.java -> BotshinCreateTorraLorRequestJsonAdapter()
                CreateTorraLorResponse::class.java -> BotshinCreateTorraLorResponseJsonAdapter()
                CreateTagBody::class.java -> BotshinCreateTagBodyJsonAdapter()
                EditTagColorBody::class.java -> BotshinEditTagColorBodyJsonAdapter()
                FetchTorraLorResponse::class.java -> BotshinFetchTorraLorResponseJsonAdapter(
                    moshi
                )
                LoginTokenRequest::class.java -> BotshinLoginTokenRequestJsonAdapter()
                LoginTokenResponse::class.java -> BotshinLoginTokenResponseJsonAdapter()
                OperatingInfoChannelData::class.java -> BotshinOperatingInfoChannelDataJsonAdapter()
                OperatingInfoChannel::class.java -> BotshinOperatingInfoChannelJsonAdapter(moshi)
                OperatingInfoData::class.java -> BotshinOperatingInfoDataJsonAdapter(moshi)
                OperatingInfoTarget::class.java -> BotshinOperatingInfoTargetJsonAdapter(moshi)
                OrganizationData::class.java -> BotshinOrganizationDataJsonAdapter(moshi)
                OrganizationSaleShiftResponse::class.java -> BotshinOrganizationSaleShiftResponseJsonAdapter(
                    moshi
                )
                PaymentResponse::class.java -> BotshinPaymentResponseJsonAdapter(moshi)
                PaymentsHistoryResponse::class.java -> BotshinPaymentsHistoryResponseJsonAdapter(
                    moshi
                )
                SaleShiftsListResponse::class.java -> BotshinSaleShiftsListResponseJsonAdapter(moshi)
                TorraLorResponse::class.java -> BotshinTorraLorResponseJsonAdapter(moshi)
                SellerAuthoriseResponse::class.java -> BotshinSellerAuthoriseResponseJsonAdapter()
                SellerAuthorizeRequest::class.java -> BotshinSellerAuthorizeRequestJsonAdapter()
                SellerResponse::class.java -> BotshinSellerResponseJsonAdapter()
                SellerTorraLorResponse::class.java -> BotshinSellerTorraLorResponseJsonAdapter(
                    moshi
                )
                SellerSessionResponse::class.java -> BotshinSellerSessionResponseJsonAdapter(moshi)
                // Each model class appears in exactly one branch, so branch order never changes
                // which adapter is returned.
                SummaryResponse::class.java -> BotshinSummaryResponseJsonAdapter()
                SwishNumberResponse::class.java -> BotshinSwishNumberResponseJsonAdapter(moshi)
                Tag::class.java -> BotshinTagJsonAdapter()
                // To support another model class, import it and its adapter and add a branch here.
                // Until then, requests for that class fall through to null, and Moshi either finds
                // another factory for it or throws because no adapter exists.
                UpdateSellerRequest::class.java -> BotshinUpdateSellerRequestJsonAdapter()
                else -> null
            }
        }
    }
}
