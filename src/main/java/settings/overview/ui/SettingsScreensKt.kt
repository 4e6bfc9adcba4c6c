/*
 * Builds Compose pieces for a settings area: a help-and-info list, a tappable accessory row, a
 * profile header with a wrapper that fills it from state, and a shifts button. SettingsScreen and
 * SellerSummary both branch on a RankedItem state. The screen reports navigation through an
 * onNavigate callback, while its link and mail rows act directly through the Android Context.
 * SellerSummary chooses the name, role text and header actions for each state and hands them to
 * ProfileHeader, which only renders what it is given. AccessoriesScreen and StartShiftsButton are
 * self-contained rows driven only by their parameters.
 */
package settings.overview.ui

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import app.zalmenex.util.PairingContract as Accessory
import app.util.ViewInflater.openUri
import components.SettingsContentRow
import components.SettingsRow
import app.ui2.sendEmail
import app.settings2.SettingsDestination

import se.valreria.business.R
import se.valreria.business.common.ui.views.ProfileImage
import se.valreria.business.repository.model.AuthorityRole

import settings.overview.state.RankedItem

import app.theme.BodyTextStyles
import app.theme.CaptionTextStyles
import app.theme.ColorPalette
import app.theme.Dimens
import app.theme.LocalAppColors
import app.theme.TitleTextStyles

val IconSize = 48.dp

/**
 * Renders a heading and a fixed list of help rows. Only the first row depends on state: it appears
 * just when settingsState is LoggedOut with showBankInfo true, so every other case shows five
 * rows. Navigation rows pass a SettingsDestination to onNavigate, whose default does nothing, so a
 * caller that omits it gets rows that do nothing when tapped.
 */
@Composable
fun SettingsScreen(
    settingsState: RankedItem,
    onNavigate: (SettingsDestination) -> Unit = {},
) {
    // Read once during composition so the click lambdas, which run outside composition, can still
    // resolve strings and start the link and email actions.
    val context = LocalContext.current

    Column(Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.info_and_help),
            modifier = Modifier.padding(horizontal = Dimens.screenPadding),
            style = BodyTextStyles.heading,
        )
        Spacer(Modifier.height(Dimens.sectionSpacing))

        // The is-check smart-casts settingsState so showBankInfo can be read; any other state, or
        // LoggedOut with the flag false, skips this row.
        if (settingsState is RankedItem.LoggedOut && settingsState.showBankInfo) {
            val bankStatus = stringResource(R.string.business_intro_info_Button)
            SettingsRow(
                onClick = { onNavigate(SettingsDestination.CalraVikDestination) },
                title = bankStatus,
                leadingIcon = R.drawable.ic_bank,
                enabled = true,
            )
        }
        SettingsRow(
            onClick = { onNavigate(SettingsDestination.AppIntroDestination) },
            title = stringResource(R.string.admin_settings_show_intro),
            leadingIcon = R.drawable.ic_show_intro,
            enabled = true,
        )
        // The FAQ address is read from resources and parsed only when the row is tapped, then
        // handed with the context to openUri.
        SettingsRow(
            onClick = {
                val uri = Uri.parse(context.getString(R.string.faq_url))
                openUri(context, uri)
            },
            title = stringResource(R.string.COMPANY_FAQ),
            leadingIcon = R.drawable.ic_faq,
            trailingIcon = R.drawable.ic_external_link,
            enabled = true,
        )
        // Both mail rows send the same body from settingsState.mailDetails() and differ only in
        // their recipient and subject resources; the body is built at tap time from the state
        // captured at the last composition.
        SettingsContentRow(
            onClick = {
                val email = context.getString(R.string.support_email)
                val subject = context.getString(R.string.COMPANY_DEFAULT_MAIL_SUBJECT_CONTACT_US)
                context.sendEmail(email, subject, settingsState.mailDetails())
            },
            title = stringResource(R.string.COMPANY_ADMINS_CONTACT_SUPPORT_BUTTON),
            leadingIcon = R.drawable.ic_mail,
            enabled = true,
        )
        SettingsContentRow(
            onClick = {
                val email = context.getString(R.string.feedback_email)
                val subject = context.getString(R.string.COMPANY_DEFAULT_MAIL_SUBJECT_GIVE_FEEDBACK)
                context.sendEmail(email, subject, settingsState.mailDetails())
            },
            title = stringResource(R.string.COMPANY_GIVE_FEEDBACK_BUTTON),
            leadingIcon = R.drawable.ic_feedback,
            enabled = true,
        )
        SettingsRow(
            onClick = { onNavigate(SettingsDestination.AboutDestination) },
            title = stringResource(R.string.about_the_app),
            leadingIcon = R.drawable.ic_information_small,
            enabled = true,
        )
    }
}

/**
 * Draws a 56 dp tappable row for one accessory item: an icon, the page title, an optional status
 * line, a chevron and a divider, all placed by ConstraintLayout. The status line exists only for
 * PairedDevice items; for any other item the title sits alone, centred vertically.
 */
@Composable
fun AccessoriesScreen(
    modifier: Modifier = Modifier,
    device: Accessory.PairingItem,
    onClick: () -> Unit,
) {
    ConstraintLayout(
        modifier = modifier
            .height(56.dp)
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        val (icon, title, description, chevron, divider) = createRefs()

        // Title and description are stacked in one vertical chain
        createVerticalChain(title, description, chainStyle = ChainStyle.Packed)

        // The title's bottom anchor is chosen from this flag, so it has to match the check below
        // that decides whether the description is composed at all.
        val isPairedDevice = device is Accessory.PairingItem.PairedDevice

        Image(
            painter = painterResource(id = R.drawable.ic_accessories),
            contentDescription = null,
            modifier = Modifier.constrainAs(icon) {
                start.linkTo(parent.start, Dimens.screenPadding)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            colorFilter = ColorFilter.tint(Color.Black),
        )

        Text(
            text = stringResource(id = R.string.accessories_page_title),
            modifier = Modifier.constrainAs(title) {
                start.linkTo(icon.end, Dimens.screenPadding)
                top.linkTo(parent.top)
                // With a description, the title's bottom is tied to it so the packed chain keeps
                // both lines together around the row's centre; otherwise the title is tied to both
                // parent edges and is centred on its own.
                if (isPairedDevice) {
                    bottom.linkTo(description.top)
                } else {
                    bottom.linkTo(parent.bottom)
                }
                end.linkTo(chevron.start, Dimens.screenPadding)
                width = Dimension.fillToConstraints
            },
            style = TitleTextStyles.title,
        )

        if (device is Accessory.PairingItem.PairedDevice) {
            // Unpaired uses the secondary interaction colour, Paired the tertiary text colour, and
            // any other status falls back to the secondary text colour.
            val settingsScreenDescriptionColor = when (device.status) {
                Accessory.PairingState.Unpaired -> ColorPalette.interactionSecondaryColor
                Accessory.PairingState.Paired -> ColorPalette.textTertiaryColor
                else -> ColorPalette.textSecondaryColor
            }

            // The status line is a bullet followed by a formatted resource string that takes the
            // device's displayName() as its argument.
            Text(
                text = "\u2022 " + stringResource(R.string.accessory_dordaVexWithId, device.displayName()),
                modifier = Modifier.constrainAs(description) {
                    start.linkTo(title.start)
                    top.linkTo(title.bottom, Dimens.lineSpacing)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(chevron.start, Dimens.screenPadding)
                    width = Dimension.fillToConstraints
                },
                color = settingsScreenDescriptionColor,
                style = CaptionTextStyles.caption,
            )
        }

        Image(
            painter = painterResource(id = R.drawable.ic_chevron),
            contentDescription = null,
            modifier = Modifier.constrainAs(chevron) {
                end.linkTo(parent.end, Dimens.screenPadding)
                // Centred on the title rather than the parent, so when a status line is present
                // the chevron lines up with the title instead of the row's middle.
                centerVerticallyTo(title)
            },
        )

        // Anchored to the row's bottom and to the title's start, so the divider is indented past
        // the icon.
        Divider(
            modifier = Modifier.constrainAs(divider) {
                bottom.linkTo(parent.bottom)
                start.linkTo(title.start)
            },
        )
    }
}

/**
 * Lays out an avatar, a name over a subtitle, and optional edit and log-out icons in one row. The
 * text column takes weight 1f, so it fills the remaining width and pushes the icons to the end.
 */
@Composable
fun ProfileHeader(
    modifier: Modifier = Modifier,
    name: String,
    subtitle: String,
    showEdit: Boolean,
    isSharedDevice: Boolean,
    showLogOut: Boolean = true,
    onLogOut: () -> Unit = {},
    onEdit: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.screenPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // ProfileImage is a classic View hosted through AndroidView. The factory creates it once,
        // and update runs again when isSharedDevice or name changes, switching between a fixed
        // grey device icon and an image built from the name.
        AndroidView(
            factory = { ProfileImage(it, null) },
            update = { profileImage ->
                if (isSharedDevice) {
                    profileImage.setImageResource(R.drawable.ic_device_grey)
                } else {
                    profileImage.setFromName(name)
                }
            },
        )
        Spacer(Modifier.width(Dimens.iconSpacing))
        Column(Modifier.weight(1f)) {
            Text(
                text = name,
                style = TitleTextStyles.title,
            )
            Text(
                text = subtitle,
                color = LocalAppColors.current.subtitleText,
                style = BodyTextStyles.subtitle,
            )
        }

        if (showEdit) {
            Image(
                painter = painterResource(R.drawable.ic_edit),
                contentDescription = stringResource(R.string.SELLER_PROFILE_EDIT_TITLE),
                modifier = Modifier.clickable { onEdit() },
                colorFilter = ColorFilter.tint(color = LocalAppColors.current.iconTint),
            )
        }

        // The spacer belongs to the log-out block, so the gap appears only when this icon is
        // shown; the edit icon has no gap before it.
        if (showLogOut) {
            Spacer(Modifier.width(Dimens.screenPadding))

            Image(
                painter = painterResource(R.drawable.ic_log_out),
                contentDescription = stringResource(R.string.COMPANY_LOG_OUT_BUTTON),
                modifier = Modifier.clickable { onLogOut() },
                colorFilter = ColorFilter.tint(color = LocalAppColors.current.iconTint),
            )
        }
    }
}

/**
 * Maps each RankedItem case to ProfileHeader arguments; any case other than Admin, Seller or
 * LoggedOut draws nothing.
 */
@Composable
fun SellerSummary(
    modifier: Modifier = Modifier,
    settingsState: RankedItem,
    onLogOut: () -> Unit = {},
    onEdit: () -> Unit = {},
) {
    when (settingsState) {
        is RankedItem.Admin -> {
            // Only ACCOUNT_RESPONSIBLE and ADMIN are accepted; any other role throws
            // IllegalStateException during composition, so an Admin state must carry one of these
            // two roles.
            val userRole = when (settingsState.account.organization.role) {
                AuthorityRole.ACCOUNT_RESPONSIBLE -> stringResource(R.string.ROLE_SUPERADMIN)
                AuthorityRole.ADMIN -> stringResource(R.string.user_role_admin)
                else -> throw IllegalStateException("Invalid admin role")
            }
            val adminName = settingsState.adminName

            // Admins get no edit icon, so onEdit is passed on but can never be triggered from this
            // header.
            ProfileHeader(
                modifier = modifier,
                name = adminName,
                subtitle = userRole,
                showEdit = false,
                isSharedDevice = false,
                showLogOut = true,
                onLogOut = onLogOut,
                onEdit = onEdit,
            )
        }

        is RankedItem.Seller -> {
            // isSharedDevice() drives both the subtitle and the avatar. For example, a shared
            // device shows the shared_device text with the grey device icon, while any other
            // seller shows the seller text with a name-based image.
            val userRole = stringResource(if (!settingsState.sellerInfo.isSharedDevice()) R.string.seller else R.string.shared_device)
            val deviceName = settingsState.sellerInfo.getDisplayName()

            ProfileHeader(
                modifier = modifier,
                name = deviceName,
                subtitle = userRole,
                showEdit = true,
                isSharedDevice = settingsState.sellerInfo.isSharedDevice(),
                showLogOut = true,
                onLogOut = onLogOut,
                onEdit = onEdit,
            )
        }

        is RankedItem.LoggedOut -> {
            // sellerInfo is optional on LoggedOut; a LoggedOut state without it throws here while
            // composing.
            val sellerInfo = settingsState.sellerInfo
                ?: throw IllegalStateException("Missing expected sellerInfo")

            val role = stringResource(if (!sellerInfo.isSharedDevice()) R.string.seller else R.string.shared_device)
            val name = settingsState.sellerInfo.getDisplayName()

            // A logged-out header keeps the edit icon but hides log-out, so the onLogOut passed
            // here has no visible trigger.
            ProfileHeader(
                modifier = modifier,
                name = name,
                subtitle = role,
                showEdit = true,
                isSharedDevice = sellerInfo.isSharedDevice(),
                showLogOut = false,
                onLogOut = onLogOut,
                onEdit = onEdit,
            )
        }

        else -> Unit
    }
}

/**
 * A settings row whose trailing content shows the shift count only when it is positive. For
 * example, 3 shows "3" beside the chevron, while 0 or a negative count shows just the chevron.
 */
@Composable
fun StartShiftsButton(
    onClicked: () -> Unit,
    shiftCount: Int,
) {
    SettingsContentRow(
        onClick = onClicked,
        title = stringResource(R.string.START_SHIFTS_BUTTON),
        leadingIcon = R.drawable.ic_sales_shift,
        trailingContent = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (shiftCount > 0) {
                    Text(text = shiftCount.toString(), style = TitleTextStyles.counter)
                }
                Image(
                    painter = painterResource(R.drawable.ic_chevron),
                    contentDescription = null,
                )
            }
        },
        enabled = true,
    )
}
