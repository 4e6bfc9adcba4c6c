/*
 * Draws one payment as a feed entry, either as a flat list row or as an elevated card. FeedItem
 * picks the layout from the feed view type and unpacks the Payment into plain values for
 * PaymentRow or TransactionRow. Both layouts find the tags named in the message through TagSearch
 * and show them as chips. A disabled entry is drawn at half opacity and ignores taps, and either
 * layout can add a trailing spacer.
 */
package adminhistory

import androidx.compose.foundation.Image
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
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dataresult.AccountKind
import app.error.dialog.NumberTypeBadge
import app.zalmenex.util.NumberFormatter
import app.zalmenex.util.formatHourMinute
import androidx.compose.ui.text.style.TextOverflow
import se.valreria.business.transactions.model.FeedViewType
import java.util.Locale
import se.valreria.business.R
import se.valreria.business.repository.model.Payment
import se.valreria.business.repository.model.Tag
import app.tags.ui.TagChipGroup
import app.tags.ui.TagSearch
import app.theme.AppColors
import app.theme.BodyStyle
import app.theme.Dimens
import app.theme.HeadlineStyle
import app.theme.LocalAppColors
import app.theme.StatusStyle
import app.theme.TimeStyle
import org.threeten.bp.Instant

/**
 * The click lambda closes over the payment, so callers get the whole Payment back rather than the
 * unpacked fields. Only the card layout receives the refund totals. Any FeedViewType other than
 * List and Card draws nothing, through the empty else branch.
 */
@Composable
fun FeedItem(
	payment: Payment,
	availableTags: List<Tag>,
	addBottomSpacer: Boolean,
	feedViewType: FeedViewType,
	enabled: Boolean = true,
	onFeedItemClicked: (Payment) -> Unit,
) {
	when (feedViewType) {
		FeedViewType.List -> {
			PaymentRow(
				name = payment.name,
				amount = payment.amount,
				isOutgoing = payment.isOutgoing,
				currency = payment.currency,
				isRefund = payment.isRefund,
				isCommerce = payment.isCommerce,
				message = payment.message,
				timestamp = payment.timestamp,
				availableTags = availableTags,
				addBottomSpacer = addBottomSpacer,
				enabled = enabled,
				onClicked = { onFeedItemClicked(payment) },
			)
		}
		FeedViewType.Card -> {
			TransactionRow(
				name = payment.name,
				amount = payment.amount,
				isOutgoing = payment.isOutgoing,
				currency = payment.currency,
				isRefund = payment.isRefund,
				isCommerce = payment.isCommerce,
				message = payment.message,
				timestamp = payment.timestamp,
				totalRefundedAmount = payment.totalRefundedAmount,
				isFullyRefunded = payment.isFullyRefunded,
				availableTags = availableTags,
				addBottomSpacer = addBottomSpacer,
				enabled = enabled,
				onClicked = { onFeedItemClicked(payment) },
			)
		}
		else -> {}
	}
}

@Composable
fun PaymentRow(
	name: String,
	amount: Int,
	isOutgoing: Boolean,
	currency: String,
	isRefund: Boolean,
	isCommerce: Boolean,
	message: String,
	timestamp: Instant,
	availableTags: List<Tag>,
	addBottomSpacer: Boolean,
	enabled: Boolean,
	onClicked: () -> Unit,
) {
	// Tags are matched against the message again on each recomposition. The result decides the
	// amount column's alignment and whether chips are drawn.
	val matchingTags = TagSearch.findMatchingTags(availableTags, message)
	Column(
		modifier = Modifier.fillMaxWidth()
	) {
		// The click handler and the alpha sit on the Box, so the whole padded row is the tap
		// target and all of it dims when disabled. A disabled row keeps its full layout.
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.clickable(enabled = enabled, onClick = onClicked)
				.alpha(alpha = if (enabled) 1f else 0.5f)
		) {
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.padding(
						start = Dimens.horizontalPadding,
						top = Dimens.verticalPadding,
						end = Dimens.endPadding,
						bottom = Dimens.verticalPadding
					),
				horizontalArrangement = Arrangement.spacedBy(Dimens.lineSpacing)
			) {
				// weight(1f) gives this column only the width left over after the amount and
				// chevron columns. A long name is therefore cut to one ellipsized line instead of
				// pushing the amount off screen.
				Column(
					modifier = Modifier.weight(1f)
				) {
					Text(
						text = name,
						maxLines = 1,
						overflow = TextOverflow.Ellipsis,
						style = BodyStyle.medium
					)
					Spacer(modifier = Modifier.height(Dimens.itemSpacing))
					TransactionRow(timestamp, message, isCommerce, isRefund, matchingTags)
				}
				// Without tags the amount is centred vertically, otherwise it sits at the top above the tag icons
				Column(
					modifier = Modifier.align(if (matchingTags.isEmpty()) Alignment.CenterVertically else Alignment.Top),
					horizontalAlignment = Alignment.End
				) {
					// NumberFormatter gets isOutgoing to format the amount. Outgoing amounts use
					// AppColors.outgoingAmount, and incoming ones use the primary text color of
					// the current theme.
					Text(
						text = NumberFormatter.formatAmount(amount, currency, isOutgoing),
						color = if (isOutgoing) AppColors.outgoingAmount else LocalAppColors.current.primaryText,
						style = HeadlineStyle.medium
					)
					if (matchingTags.isNotEmpty()) {
						Spacer(modifier = Modifier.height(6.dp))
						TagChipGroup(matchingTags)
					}
				}
				Column(
					modifier = Modifier.align(Alignment.CenterVertically)
				) {
					Image(
						painter = painterResource(R.drawable.ic_chevron),
						contentDescription = null
					)
				}
			}
		}
		// The divider sits outside the clickable Box, so it is neither dimmed nor tappable. Its
		// indent equals the row's start padding, so it lines up with the name text.
		Divider(startIndent = Dimens.horizontalPadding)
		// A fixed 40dp gap follows the divider only when the caller asks for it.
		if (addBottomSpacer) {
			Spacer(modifier = Modifier.height(40.dp))
		}
	}
}

/**
 * The opt-in is needed for the Material Card overload that takes onClick. The card is padded at
 * start, top and end but not at the bottom, so the gap to the next card comes from that card's top
 * padding plus the optional trailing spacer.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TransactionRow(
	name: String,
	amount: Int,
	isOutgoing: Boolean,
	currency: String,
	isRefund: Boolean,
	isCommerce: Boolean,
	message: String,
	timestamp: Instant,
	totalRefundedAmount: Int,
	isFullyRefunded: Boolean,
	availableTags: List<Tag>,
	addBottomSpacer: Boolean,
	enabled: Boolean,
	onClicked: () -> Unit,
) {
	Card(
		onClick = onClicked,
		modifier = Modifier
			.padding(start = Dimens.horizontalPadding, top = Dimens.verticalPadding, end = Dimens.horizontalPadding)
			.fillMaxWidth()
			.alpha(alpha = if (enabled) 1f else 0.5f),
		elevation = 10.dp,
		enabled = enabled,
	) {
		Column(
			modifier = Modifier
				.padding(Dimens.horizontalPadding)
				.fillMaxWidth()
		) {
			// SpaceBetween pushes the amount to the left edge and the hour and minute to the right
			// edge of the same line.
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.CenterVertically
			) {
				Text(
					text = NumberFormatter.formatAmount(amount, currency, isOutgoing),
					color = if (isOutgoing) AppColors.outgoingAmount else LocalAppColors.current.primaryText,
					style = HeadlineStyle.large
				)
				Text(
					text = formatHourMinute(timestamp),
					color = LocalAppColors.current.secondaryText,
					style = TimeStyle.small
				)
			}
			Spacer(modifier = Modifier.height(Dimens.itemSpacing))
			Column(
				modifier = Modifier.fillMaxWidth(),
				verticalArrangement = Arrangement.spacedBy(Dimens.lineSpacing)
			) {
				Text(
					text = name,
					maxLines = 1,
					overflow = TextOverflow.Ellipsis,
					style = HeadlineStyle.medium
				)
				val matchingTags = TagSearch.findMatchingTags(availableTags, message)
				// A refund always gets a status line; otherwise the message is hidden when
				// TagSearch.removeTagMarkers accepts it, since the chips below already show
				// those tags.
				val showMessageLine = isRefund || !TagSearch.removeTagMarkers(message, matchingTags)
				// The commerce badge takes precedence, so a commerce payment that is also a refund
				// shows the badge and no refund status line.
				if (isCommerce) {
					NumberTypeBadge(AccountKind.COMMERCE)
				} else if (showMessageLine) {
					var statusText = message
					// For a refund, the message is replaced by the localized refund string.
					// Uppercasing it with Locale.ROOT makes the casing independent of the device
					// language.
					if (isRefund) {
						statusText = stringResource(R.string.refund).uppercase(Locale.ROOT)
					}
					Text(
						text = statusText,
						color = LocalAppColors.current.secondaryText,
						style = StatusStyle.small
					)
				}
				if (matchingTags.isNotEmpty()) {
					TagChipGroup(matchingTags)
				}
				// The refund summary appears only when something has been refunded. A full refund
				// shows a fixed string. A partial one fills the partially_refunded template with
				// the refunded amount formatted as incoming, for example formatAmount(500,
				// currency, false).
				if (totalRefundedAmount > 0) {
					Row(
						verticalAlignment = Alignment.CenterVertically
					) {
						Image(
							painter = painterResource(R.drawable.ic_refund),
							contentDescription = null,
							colorFilter = ColorFilter.tint(LocalAppColors.current.primaryText)
						)
						Spacer(modifier = Modifier.width(Dimens.itemSpacing))
						val refundedText = if (isFullyRefunded) {
							stringResource(R.string.REFUNDED)
						} else {
							stringResource(
								R.string.partially_refunded,
								NumberFormatter.formatAmount(totalRefundedAmount, currency, false)
							)
						}
						Text(
							text = refundedText,
							style = BodyStyle.medium
						)
					}
				}
			}
		}
	}
	// The spacer is outside the Card, so it takes no part in the card's click handling or dimming.
	if (addBottomSpacer) {
		Spacer(modifier = Modifier.height(Dimens.cardSpacing))
	}
}
