package se.valreria.business.torralor.create

import app.screens.databinding.FormScreenBinding
import bindings.RankedItem

/*
 * The create-shift form's views under the names of fragment_create_torralor, which FormScreenBinding
 * keeps under the general names it is built with (see CreateTorraLorFragment.onCreateView).
 */

internal val FormScreenBinding.btnCreateTorralor get() = ctaButton
internal val FormScreenBinding.createSaleShiftHeader get() = titleText
internal val FormScreenBinding.dividerOrg get() = separator
internal val FormScreenBinding.loading get() = progressBar
internal val FormScreenBinding.missingOrgErrorText get() = messageText
internal val FormScreenBinding.nameField get() = firstInput
internal val FormScreenBinding.nameLayout get() = firstInputLayout
internal val FormScreenBinding.selectOrgButton get() = actionButton
internal val FormScreenBinding.selectOrgContainer get() = contentContainer
internal val FormScreenBinding.selectedSwishNumber get() = numberHeader
internal val FormScreenBinding.toolbarLayout get() = contentHolder
internal val FormScreenBinding.validFromDate get() = secondInput
internal val FormScreenBinding.validFromDateLayout get() = secondInputLayout
internal val FormScreenBinding.validFromTime get() = thirdInput
internal val FormScreenBinding.validFromTimeLayout get() = thirdInputLayout
internal val FormScreenBinding.validToDate get() = fourthInput
internal val FormScreenBinding.validToDateLayout get() = fourthInputLayout
internal val FormScreenBinding.validToTime get() = fifthInput
internal val FormScreenBinding.validToTimeLayout get() = fifthInputLayout

/** The number header's title line: the number's name, or the number itself when it has none. */
internal val RankedItem.secondaryNumberView get() = expandedTitle
