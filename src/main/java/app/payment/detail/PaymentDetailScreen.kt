/*
 * Renders the detail screen for a single payment with Jetpack Compose. PaymentDetailScreen
 * collects the view model's state and, once that state is non-null, puts detailContent inside a
 * Scaffold with a top bar. detailContent unpacks the payment and hands its fields to
 * paymentDetails. paymentDetails builds one scrolling column from header text, labeledText rows,
 * an optional tagSection, one paymentRow per refund, the refundButton and an optional
 * originalPaymentSection. The click callbacks pass unchanged from the screen down to the rows and
 * the button, so the caller decides what a click does.
 */
package app.payment.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import se.valreria.business.R
import se.valreria.business.repository.model.Payment
import se.valreria.business.repository.model.Tag
import adminhistory.PaymentRow
import app.dataresult.AccountKind
import app.error.dialog.NumberTypeBadge
import app.zalmenex.util.NumberFormatter
import app.zalmenex.util.dayMonthFormatter
import app.zalmenex.util.formatDateTime
import app.zalmenex.util.formatHourMinute
import app.zalmenex.util.weekdayDateFormatter
import app.tags.ui.TagRow
import app.tags.ui.TagSearch
import com.google.accompanist.flowlayout.MainAxisAlignment
import graphics.vector.StringUtils
import app.theme.Dimens
import app.theme.DisplayTypography
import app.theme.HeadlineTypography
import app.theme.LabelTypography
import app.theme.LocalSwishColors
import app.theme.ParagraphTypography
import app.theme.SwishColorPalette
import app.theme.SwishTypography
import app.transactiondetails.TransactionDetailsViewModel
import app.ui2.fillPlaceholders
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.error.dialog.AppTopBar

/**
 * Draws one linked refund as a divider and a tappable row with a title, the signed amount, a
 * relative time and a chevron. When isOutgoingClickable is false, the click handler is disabled
 * and the row is drawn at half opacity, so it reads as inactive instead of vanishing.
 */
@androidx.compose.runtime.Composable
public fun paymentRow(
  payment: Payment,
  isOutgoingClickable: Boolean,
  onPaymentClicked: (Payment) -> Unit
) {
  // The divider is inset by the screen padding so it lines up with the row content below it.
  Divider(modifier = Modifier.padding(horizontal = Dimens.screenPadding))
  Row(
    modifier = Modifier.fillMaxWidth()
        .clickable(enabled = isOutgoingClickable) {
            // The whole Payment is passed back so the caller can open that refund's own details.
            onPaymentClicked(payment)
         }
        .alpha(if (isOutgoingClickable) 1f else 0.5f)
        .padding(horizontal = Dimens.screenPadding, vertical = Dimens.spacingMedium),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // With an issuer name the title spans two lines, the "refund by" label and then the formatted
    // name. Without one it falls back to the plain refund label.
    val title = (payment.issuerName?.let { "${stringResource(R.string.history_detail_refund_by)}\n${StringUtils.formatBankIdName(it)}" } ?: stringResource(R.string.refund))
    Text(text = title, modifier = Modifier.weight(1f), color = LocalSwishColors.current.textSecondary, style = SwishTypography.body)
    Spacer(modifier = Modifier.width(Dimens.columnGap))
    Column(horizontalAlignment = Alignment.End) {
      val amount = NumberFormatter.formatAmount(payment.amount, payment.currency, payment.isOutgoing)
      // Outgoing amounts take the palette's primary colour, and incoming ones take the theme's
      // primary text colour.
      Text(text = amount, color = if (payment.isOutgoing) SwishColorPalette.primaryColor else LocalSwishColors.current.textPrimary, style = HeadlineTypography.small)
      Spacer(modifier = Modifier.height(Dimens.spacingXSmall))
      val timestamp = payment.timestamp
      val context = LocalContext.current
      // Minutes ago for recent payments, the time of day for today, else a long or short date
      val timeAgo = Duration.between(timestamp, ZonedDateTime.now())
      // A timestamp later than the current time gives a negative duration, so it shows as zero
      // minutes ago and never as a negative count.
      val time = if (timeAgo.isNegative) {
        context.getString(R.string.transaction_time_ago_minutes, 0)
      } else if (timeAgo < Duration.ofMinutes(20)) {
        // toMinutes truncates, so a payment 19 minutes and 59 seconds old shows as 19 minutes.
        context.getString(R.string.transaction_time_ago_minutes, timeAgo.toMinutes())
      } else {
        // Today is bounded by 00:00 and LocalTime.MAX in the device's zone. The timestamp is moved
        // into that same system default zone before it is compared.
        val startOfToday = LocalDateTime.of(LocalDate.now(), LocalTime.MIN)
        val endOfToday = LocalDateTime.of(LocalDate.now(), LocalTime.MAX)
        val localDateTime = timestamp.atZone(ZoneId.systemDefault()).toLocalDateTime()
        // Both comparisons are strict, so a local time exactly equal to either bound does not
        // count as today.
        if (localDateTime.isAfter(startOfToday) && localDateTime.isBefore(endOfToday)) {
          formatHourMinute(timestamp)
        } else if (timeAgo.toDays() < 7) {
          weekdayDateFormatter.format(timestamp)
        } else {
          dayMonthFormatter.format(timestamp)
        }
      }
      Text(text = time, color = LocalSwishColors.current.textSecondary, style = SwishTypography.caption)
    }
    Spacer(modifier = Modifier.width(Dimens.spacingSmall))
    Column(modifier = Modifier.align(Alignment.CenterVertically)) {
      // The chevron is decorative and has no content description, so screen readers skip it.
      Image(painter = painterResource(id = R.drawable.ic_chevron), contentDescription = null)
    }
  }
}

/**
 * Lists the tags found in the message, with the label on the left and the tags aligned to the end
 * of the row, between vertical spacers.
 */
@androidx.compose.runtime.Composable
public fun tagSection(tags: List<Tag>) {
  Divider()
  Spacer(modifier = Modifier.height(Dimens.spacingMedium))
  Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
    Text(text = stringResource(R.string.transaction_detail_tags), modifier = Modifier.padding(top = Dimens.spacingXSmall), color = LocalSwishColors.current.textSecondary, style = SwishTypography.body)
    Spacer(modifier = Modifier.width(Dimens.columnGap))
    TagRow(tags, MainAxisAlignment.End)
  }
  Spacer(modifier = Modifier.height(Dimens.spacingMedium))
}

/**
 * One label-value line. The value is cut to a single line with an ellipsis so that long values,
 * such as order ids, never wrap.
 */
@androidx.compose.runtime.Composable
public fun labeledText(title: String, text: String) {
  Divider()
  Row(
    modifier = Modifier.fillMaxWidth().padding(vertical = Dimens.screenPadding),
    horizontalArrangement = Arrangement.SpaceBetween
  ) {
    Text(text = title, color = LocalSwishColors.current.textSecondary, style = SwishTypography.body)
    Spacer(modifier = Modifier.width(Dimens.columnGap))
    Text(text = text, overflow = TextOverflow.Ellipsis, maxLines = 1, style = SwishTypography.body)
  }
}

/**
 * Shows the payment this one refunds, with a fixed 54 dp gap above the section title. It reuses
 * the history list's PaymentRow, passing the original payment's fields in order.
 */
@androidx.compose.runtime.Composable
public fun originalPaymentSection(
  originalPayment: Payment,
  availableTags: List<Tag>,
  isRefundAllowed: Boolean,
  onPaymentClicked: (Payment) -> Unit
) {
  Spacer(modifier = Modifier.height(54.dp))
  Text(text = stringResource(R.string.PAYMENT_DETAIL_ORIGINAL_PAYMENT_TITLE), modifier = Modifier.padding(horizontal = Dimens.screenPadding), style = HeadlineTypography.medium)
  Spacer(modifier = Modifier.height(Dimens.spacingSmall))
  // The click lambda ignores its arguments and always reports originalPayment to onPaymentClicked.
  PaymentRow(
    originalPayment.name,
    originalPayment.amount,
    originalPayment.isOutgoing,
    originalPayment.currency,
    originalPayment.isRefund,
    originalPayment.isCommerce,
    originalPayment.message,
    originalPayment.timestamp,
    availableTags,
    false,
    isRefundAllowed,
    { onPaymentClicked(originalPayment) }
  )
}

/**
 * A full-width row whose whole area triggers the refund. The icon and the text share the accent
 * colour, so they read as one action.
 */
@androidx.compose.runtime.Composable
public fun refundButton(onRefundButtonClicked: () -> Unit) {
  Row(
    modifier = Modifier.fillMaxWidth().clickable { onRefundButtonClicked() }.padding(horizontal = Dimens.screenPadding, vertical = Dimens.screenPadding),
    verticalAlignment = Alignment.CenterVertically
  ) {
    Image(
      painter = painterResource(id = R.drawable.ic_refund),
      contentDescription = null,
      colorFilter = ColorFilter.tint(LocalSwishColors.current.accent)
    )
    Spacer(modifier = Modifier.width(Dimens.screenPadding))
    Text(text = stringResource(R.string.PAYMENT_DETAIL_CREATE_REFUND_BUTTON), color = LocalSwishColors.current.accent, style = LabelTypography.medium)
  }
}

/**
 * A 50 percent corner radius gives the chip fully rounded ends, whatever the text width.
 */
@androidx.compose.runtime.Composable
public fun sectionHeader(text: String) {
  Box(
    modifier = Modifier.clip(RoundedCornerShape(50))
        .background(LocalSwishColors.current.chipBackground)
        .padding(horizontal = Dimens.screenPadding, vertical = 6.dp)
  ) {
    Text(text = text, color = LocalSwishColors.current.textPrimary, style = ParagraphTypography.small)
  }
}

/**
 * Flattens the view model state into the arguments of paymentDetails. Only the flags and lists
 * that belong to the screen, not to the payment, come from the state itself.
 */
@androidx.compose.runtime.Composable
public fun detailContent(
  state: TransactionDetailsViewModel.State,
  onPaymentClicked: (Payment) -> Unit,
  onRefundButtonClicked: () -> Unit
) {
  val payment = state.payment
  // A null merchantOrderId becomes an empty string, which the isNotBlank check in paymentDetails
  // then hides. Null refunds become an empty list, so the refund loop simply draws nothing.
  paymentDetails(
    timestamp = payment.timestamp,
    name = payment.name,
    alias = payment.alias,
    amount = payment.amount,
    currency = payment.currency,
    isOutgoing = payment.isOutgoing,
    isRefund = payment.isRefund,
    isCommerce = payment.isCommerce,
    message = payment.message,
    reference = payment.reference,
    merchantOrderId = payment.merchantOrderId ?: "",
    issuerName = payment.issuerName,
    refunds = payment.refunds ?: emptyList(),
    isRefundAllowed = state.isRefundAllowed,
    availableTags = state.availableTags,
    originalPayment = state.originalPayment,
    isLinkedPaymentsClickable = state.isLinkedPaymentsClickable,
    onPaymentClicked = onPaymentClicked,
    onRefundButtonClicked = onRefundButtonClicked
  )
}

@androidx.compose.runtime.Composable
public fun paymentDetails(
  timestamp: Instant,
  name: String,
  alias: String,
  amount: Int,
  currency: String,
  isOutgoing: Boolean,
  isRefund: Boolean,
  isCommerce: Boolean,
  message: String,
  reference: String,
  merchantOrderId: String,
  issuerName: String?,
  refunds: List<Payment>,
  isRefundAllowed: Boolean,
  availableTags: List<Tag>,
  originalPayment: Payment?,
  isLinkedPaymentsClickable: Boolean,
  onPaymentClicked: (Payment) -> Unit,
  onRefundButtonClicked: () -> Unit
) {
  // The outer column scrolls and has no horizontal padding, so the refund rows and dividers can
  // set their own insets. The inner column pads the header block.
  Column(modifier = Modifier.padding(vertical = Dimens.screenPadding).verticalScroll(rememberScrollState())) {
    Column(modifier = Modifier.padding(horizontal = Dimens.screenPadding)) {
      Text(text = formatDateTime(timestamp, LocalContext.current), color = LocalSwishColors.current.textSecondary, style = SwishTypography.caption)
      Spacer(modifier = Modifier.height(Dimens.screenPadding))
      Text(text = StringUtils.formatBankIdName(name), style = DisplayTypography.title)
      Spacer(modifier = Modifier.height(Dimens.spacingXSmall))
      // Keep the first two and the last four characters of the alias visible
      val maskedAlias = if (alias.length > 6) "+${alias.subSequence(0, 2)}${buildString { repeat(times = (alias.length - 2) - 4) { append('*') } }}${alias.substring(alias.length - 4)}".fillPlaceholders(text = "### ## ### ## ##") else alias
      Text(text = maskedAlias, color = LocalSwishColors.current.textSecondary, style = LabelTypography.medium)
      Spacer(modifier = Modifier.height(Dimens.spacingLarge))
      // Here the colour follows isRefund, not isOutgoing, so refunds are the ones highlighted in
      // the primary colour.
      Text(text = NumberFormatter.formatAmount(amount, currency, isOutgoing), color = if (isRefund) SwishColorPalette.primaryColor else LocalSwishColors.current.textPrimary, style = HeadlineTypography.large)
      val messageTags = TagSearch.findMatchingTags(availableTags, message)
      // The message text is shown only when removeTagMarkers returns false for the matched tags.
      val showMessage = !TagSearch.removeTagMarkers(message, messageTags)
      // A refund shows a "refund" chip in place of both the message and the commerce badge.
      if (isRefund) {
          Spacer(modifier = Modifier.height(Dimens.spacingMedium))
          sectionHeader(stringResource(R.string.refund))
      } else {
          if (showMessage) {
              Spacer(modifier = Modifier.height(Dimens.spacingSmall))
              Text(text = message, style = ParagraphTypography.regular)
          }
          if (isCommerce) {
              Spacer(modifier = Modifier.height(Dimens.spacingSmall))
              NumberTypeBadge(AccountKind.COMMERCE)
          }
      }
      Spacer(modifier = Modifier.height(Dimens.spacingXLarge))
      // References are shown in groups of four characters
      labeledText(stringResource(R.string.transaction_detail_reference_title), if (reference.length < 4) reference else reference.asSequence().chunked(4).map { it.joinToString("") }.joinToString(" "))
      if (merchantOrderId.isNotBlank()) {
          labeledText(stringResource(R.string.PAYMENT_DETAIL_ORDER_ID), merchantOrderId)
      }
      if (messageTags.isNotEmpty()) {
          tagSection(tags = messageTags)
      }
      // The "refunded by" line needs both a refund and a known issuer, and it is skipped
      // otherwise.
      if (isRefund && issuerName != null) {
          labeledText(stringResource(R.string.history_detail_refunded_by), issuerName)
      }
    }
    // Only a non-refund payment lists its refunds. Each row uses isLinkedPaymentsClickable for
    // both its enabled state and its opacity.
    if (!isRefund) {
      for (it in refunds) {
          paymentRow(
            payment = it,
            isOutgoingClickable = isLinkedPaymentsClickable,
            onPaymentClicked = onPaymentClicked
          )
      }
    }
    // This divider is drawn in every case, closing the list above the optional refund button.
    Divider(modifier = Modifier.padding(horizontal = Dimens.screenPadding))
    if (isRefundAllowed) {
        refundButton(onRefundButtonClicked = onRefundButtonClicked)
    }
    // The caller's isLinkedPaymentsClickable is what fills the section's isRefundAllowed
    // parameter, and not the screen's isRefundAllowed.
    originalPayment?.let{
        originalPaymentSection(
          originalPayment = it,
          availableTags = availableTags,
          isRefundAllowed = isLinkedPaymentsClickable,
          onPaymentClicked = onPaymentClicked
        )
    }
  }
}

@Composable
fun PaymentDetailScreen(
    viewModel: TransactionDetailsViewModel,
    onBackPressed: () -> Unit,
    onPaymentClicked: (Payment) -> Unit,
    onRefundButtonClicked: () -> Unit
) {
    // Until the view model emits a state, uiState is null and the screen draws nothing, not even
    // the top bar.
    val uiState by viewModel.uiState.collectAsState()
    // The top bar title switches to the refund label when the shown payment is itself a refund,
    // and uses the creditor title otherwise.
    uiState?.let { state ->
        Scaffold(
            topBar = {
                AppTopBar(
                    title = stringResource(
                        id = if (state.payment.isRefund) R.string.refund else R.string.PAYMENT_DETAIL_TITLE_CREDITOR,
                    ),
                    onBack = onBackPressed
                )
            }
        ) {
            detailContent(
                state = state,
                onPaymentClicked = onPaymentClicked,
                onRefundButtonClicked = onRefundButtonClicked
            )
        }
    }
}
