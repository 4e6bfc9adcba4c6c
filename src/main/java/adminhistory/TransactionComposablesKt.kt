/*
 * Compose building blocks for a payments tab: a card/list view toggle, per-day summary headers, a
 * header for the account's number that can flip between name and number, and a row for a single
 * transaction. PaymentsTabContent lays out the title, SwishNumberItem and FeedViewTypeToggle side
 * by side. DateSummaryRow turns a DateSummary into a date label and a count/amount text, then
 * hands both to PaymentSummaryRow for layout. The feed view type is owned by the caller, which
 * passes the current value in and receives the chosen one through a callback. Only SwishNumberItem
 * keeps state of its own.
 */
package adminhistory

import app.dataresult.AccountKind
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.error.dialog.NumberTypeBadge
import app.tags.ui.TagSearch
import app.util3.LocaleConstants
import se.valreria.business.transactions.model.FeedViewType
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoField
import org.threeten.bp.temporal.ChronoUnit
import se.valreria.business.R
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.Tag
import app.theme.BodyText
import app.theme.CaptionText
import app.theme.Dimens
import app.theme.LocalSwishColors
import app.theme.TitleText
import app.transactions2.TransactionListItem.DateSummary
import app.zalmenex.util.NumberFormatter
import app.zalmenex.util.dayMonthFormatter
import app.zalmenex.util.formatHourMinute
import app.zalmenex.util.weekdayDateFormatter
import java.text.NumberFormat
import java.util.Locale

/**
 * Stateless: each icon calls onFeedViewTypeChanged with its own type, and the tint only marks the
 * icon equal to the feedViewType passed in. The highlight therefore moves only after the caller
 * stores the new value and recomposes. Tapping the already selected icon still fires the callback.
 */
@Composable
public fun FeedViewTypeToggle(feedViewType: FeedViewType, onFeedViewTypeChanged: (FeedViewType) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(R.drawable.ic_card_view),
            contentDescription = null,
            modifier = Modifier
                .padding()
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = ripple(bounded = false),
                    onClick = { onFeedViewTypeChanged(FeedViewType.Card) }
                ),
            colorFilter = ColorFilter.tint(
                if (feedViewType == FeedViewType.Card) LocalSwishColors.current.primary else LocalSwishColors.current.inactive
            )
        )
        Spacer(modifier = Modifier.width(Dimens.large))
        Image(
            painter = painterResource(R.drawable.ic_list_view),
            contentDescription = null,
            modifier = Modifier
                .padding()
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = ripple(bounded = false),
                    onClick = { onFeedViewTypeChanged(FeedViewType.List) }
                ),
            colorFilter = ColorFilter.tint(
                if (feedViewType == FeedViewType.List) LocalSwishColors.current.primary else LocalSwishColors.current.inactive
            )
        )
    }
}

/**
 * Shared header layout: date on the left, summary pushed to the right by SpaceBetween, then a
 * divider closing the header.
 */
@Composable
public fun PaymentSummaryRow(dateFormatted: String, summary: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalSwishColors.current.background)
    ) {
        Spacer(modifier = Modifier.height(Dimens.large))
        Row(
            modifier = Modifier
                .padding(horizontal = Dimens.large)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(text = dateFormatted, color = LocalSwishColors.current.textSecondary, style = CaptionText.style)
            Text(text = summary, color = LocalSwishColors.current.textSecondary, style = CaptionText.style)
        }
        Spacer(modifier = Modifier.height(Dimens.small))
        Divider()
    }
}

/**
 * Builds the header label from the DateSummary and formats its amount, then delegates all layout
 * to PaymentSummaryRow.
 */
@Composable
public fun DateSummaryRow(dateSummary: DateSummary) {
    val localDate = dateSummary.date
    val context = LocalContext.current
    // Counts from the summary date up to today, so past dates are positive. A date 3 days back
    // gives 3 and takes the weekday format, while 10 days back takes the day-month format. A
    // future date gives a negative count and also takes the weekday branch.
    val daysSince = localDate.until(LocalDate.now(), ChronoUnit.DAYS)
    // Today and yesterday by name, older dates formatted without trailing dots
    var dateFormatted = when {
        LocalDate.now() == localDate -> context.getString(R.string.today)
        LocalDate.now().minusDays(1L) == localDate -> context.getString(R.string.yesterday)
        // Today and yesterday are matched first, so this branch only sees dates two to six days
        // back, or future ones.
        daysSince < 7L -> weekdayDateFormatter.format(localDate).trimEnd { it == '.' }
        else -> dayMonthFormatter.format(localDate).trimEnd { it == '.' }
    }.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    // The year is only shown for dates outside the current year
    if (dateSummary.date.year != Instant.now().atZone(ZoneId.systemDefault()).get(ChronoField.YEAR)) {
        dateFormatted = dateFormatted + " " + dateSummary.date.year
    }
    val count = dateSummary.count
    // count is passed twice: once to pick the plural form, and once as the format argument that
    // fills in the number.
    val paymentsLabel = LocalContext.current.resources.getQuantityString(R.plurals.number_of_payments, count, count)
    var amount = dateSummary.amount
    // A non-numeric amount string is shown exactly as received. A numeric one is formatted as
    // Swedish currency, and a zero decimal part is stripped with either separator, so a whole
    // amount shows no decimals.
    if (amount.toDoubleOrNull() != null) {
        amount = NumberFormat.getCurrencyInstance(LocaleConstants.SWEDISH).format(amount.toDouble())
            .replace(".00", "")
            .replace(",00", "")
    }
    // The summary is built as "<plural label>: <amount>".
    PaymentSummaryRow(dateFormatted, "$paymentsLabel: $amount")
}

/**
 * Shows a type badge only for commerce or payout numbers. Without a name, only the formatted
 * number is shown beside the badge. With a name, it shows a full-width row that toggles between
 * the name and the formatted number.
 */
@Composable
public fun SwishNumberItem(swishNumber: SwishNumber, modifier: Modifier = Modifier) {
    // Starts on the name. rememberSaveable keeps the user's choice across configuration changes
    // and recreation.
    var showName by rememberSaveable { mutableStateOf(true) }
    // Only an empty name counts as having none; a name of just spaces still takes the toggle
    // branch.
    val hasName = swishNumber.name.length > 0
    ConstraintLayout(modifier = modifier) {
        val (badgeRef, numberRef, toggleRef) = createRefs()
        if (swishNumber.isCommerceOrPayout()) {
            NumberTypeBadge(
                swishNumber.type,
                Modifier.constrainAs(badgeRef) {
                    start.linkTo(parent.start)
                }
            )
        }
        if (!hasName) {
            Text(
                text = NumberFormatter.formatNumber(swishNumber.number),
                modifier = Modifier.constrainAs(numberRef) {
                    start.linkTo(badgeRef.end, Dimens.extraSmall)
                    centerVerticallyTo(parent)
                },
                style = BodyText.style
            )
        } else {
            // Tapping switches between the name and the number
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { showName = !showName }
                    )
                    .constrainAs(toggleRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                        // The row drops below the badge only when a badge is present. Otherwise
                        // its top is left unlinked, and it sits at the top of the layout.
                        if (swishNumber.isCommerceOrPayout()) {
                            top.linkTo(badgeRef.bottom, Dimens.small)
                        }
                    },
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    text = if (showName) swishNumber.name else NumberFormatter.formatNumber(swishNumber.number),
                    style = BodyText.style
                )
                Image(
                    painter = painterResource(R.drawable.ic_mini_switch),
                    contentDescription = null,
                    modifier = Modifier.padding(start = Dimens.extraSmall),
                    colorFilter = ColorFilter.tint(LocalSwishColors.current.primary)
                )
            }
        }
    }
}

/**
 * Shows the time, then at most one more element: a commerce badge, or else the message or refund
 * label.
 */
@Composable
public fun TransactionRow(
    timestamp: Instant,
    message: String,
    isCommerce: Boolean,
    isRefund: Boolean,
    tags: List<Tag>
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Dimens.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = formatHourMinute(timestamp),
            color = LocalSwishColors.current.textSecondary,
            style = CaptionText.style
        )
        // A refund label is always shown for refund rows, even when the message is only
        // tags. Otherwise the message is hidden when it holds nothing but its tags.
        val showMessage = isRefund || !TagSearch.removeTagMarkers(message, tags)
        // Commerce takes precedence, so a commerce refund shows the badge and no refund label.
        if (isCommerce) {
            NumberTypeBadge(AccountKind.COMMERCE)
        } else if (showMessage) {
            Text(
                text = if (isRefund) stringResource(R.string.refund).uppercase(Locale.ROOT) else message,
                color = LocalSwishColors.current.textSecondary,
                style = CaptionText.style
            )
        }
    }
}

/**
 * Title above a row holding the number header and the view toggle. The toggle state is passed
 * straight through to FeedViewTypeToggle.
 */
@Composable
public fun PaymentsTabContent(
    swishNumber: SwishNumber,
    feedViewType: FeedViewType,
    onFeedViewTypeChanged: (FeedViewType) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.large, vertical = Dimens.small),
        verticalArrangement = Arrangement.spacedBy(Dimens.medium)
    ) {
        Text(text = stringResource(R.string.TABBAR_TITLE_PAYMENTS), style = TitleText.style)
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            // weight(1f) gives the number item all width the toggle does not need, so the toggle
            // keeps its natural size at the row's end. The fill-to-constraints name row then
            // stretches within that width.
            SwishNumberItem(swishNumber, Modifier.weight(1f))
            FeedViewTypeToggle(feedViewType, onFeedViewTypeChanged)
        }
    }
}
