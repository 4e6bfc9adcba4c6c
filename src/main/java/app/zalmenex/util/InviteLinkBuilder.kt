/*
 * Builds an https invite link on the configured invite host at /invite-link.html, with the token
 * appended as a query parameter.
 */
package app.zalmenex.util

import android.net.Uri
import se.valreria.business.repository.model.ServerConfig

class InviteLinkBuilder(
    private val serverConfig: ServerConfig
) {

    fun buildInviteLink(token: String): Uri =
        Uri.Builder()
            .scheme("https")
            .authority(serverConfig.inviteBaseUrl)
            .path("/invite-link.html")
            .appendQueryParameter("token", token)
            .build()

}
