/*
 * Registers canned HTTP responses on a ResponseSink, pairing a path pattern and method with a body
 * loaded from a fixture file or given inline. Every fixture is loaded each time invoke runs, not
 * at construction.
 */
package app.debug

import fixtures.FixtureLoader
import mock.HttpMethod
import mock.ResponseSink

class MockRoutesLambda(
    private val fixtures: FixtureLoader
) : (ResponseSink) -> Unit {
    override fun invoke(receiver: ResponseSink) {
        receiver.run {
            // PUT and POST to the session path both answer with the same GET fixture.
            onResponse("v1/session/", HttpMethod.PUT, fixtures.load("v1-session-GET.json"))
            onResponse("v1/session/", HttpMethod.POST, fixtures.load("v1-session-GET.json"))
            // Issue lookups always get an empty JSON array, with no fixture file.
            onResponse("v1/issues/.*", HttpMethod.GET, "[]")
            onResponse(
                "/v1/session/public/organizationsSalesShifts",
                HttpMethod.GET,
                fixtures.load("v1-session-organisationSaleShifts-GET.json")
            )
            onResponse("admin/tags", HttpMethod.GET, fixtures.load("all-tags-admin-GET.json"))
            onResponse("payment-feed/api/v1/.*", HttpMethod.GET, fixtures.load("v1-payment-feed-GET.json"))
            onResponse("payment-history/api/v1/.*", HttpMethod.GET, fixtures.load("v1-payment-history-GET.json"))
            onResponse(
                "user-management/api/v1/organization/.*/users",
                HttpMethod.GET,
                fixtures.load("v1-admin-management-users-GET.json")
            )
            // The refund pattern is registered twice; only the method tells the POST and GET
            // fixtures apart.
            onResponse("v1/swish-number/.*/refund/.*", HttpMethod.POST, fixtures.load("v1-create-refund-POST.json"))
            onResponse("v1/swish-number/.*/refund/.*", HttpMethod.GET, fixtures.load("v1-create-refund-GET.json"))
            onResponse("v1/session/public/.*", HttpMethod.POST, fixtures.load("v1-create-saleshift-POST.json"))
            // Posting to a tag gets an empty body.
            onResponse("admin/tags/.*", HttpMethod.POST, "")
        }
    }
}
