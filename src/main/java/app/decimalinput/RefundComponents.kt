package app.decimalinput

import androidx.fragment.app.Fragment
import app.ui2.getSessionComponent
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import se.valreria.business.BusinessApp
import se.valreria.business.refunds.create.service.CreateRefundUseCase
import se.valreria.business.refunds.create.service.RefundJsonAdapterFactory
import se.valreria.business.repository.model.Payment

/**
 * Builds the refund dialog's view models from the app and session components: the refund calls go
 * to the payments host with the app's HTTP client (login token, refresh) and JSON adapters.
 */
internal object RefundComponents {

    fun viewModelFactory(fragment: Fragment): CreateRefundViewModel.Factory {
        val app = (fragment.requireContext().applicationContext as BusinessApp).appComponent
        val session = fragment.getSessionComponent()
        val retrofit = Retrofit.Builder()
            .client(app.okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(app.moshi.newBuilder().add(RefundJsonAdapterFactory).build()))
            .baseUrl(app.serverConfig.paymentsBaseUrl)
            .build()
        val useCase = CreateRefundUseCase(retrofit, app.serverConfig)
        return object : CreateRefundViewModel.Factory {
            override fun createViewModel(payment: Payment) = CreateRefundViewModel(
                payment,
                useCase,
                session.getSessionManager(),
                app.getPreferences(),
                app.demoMode,
                app.getAdminManagementView(),
            )
        }
    }
}
