package com.mineza.core

import dev.icerock.moko.resources.StringResource

/**
 * The strings of the assignment detail overview and the assignment edit slots, each one of MR's
 * strings.
 */
object StringResources {

    val filledIconLabel: StringResource = MR.strings.deadline

    val firstSectionText: StringResource = MR.strings.description

    val secondSectionText: StringResource = MR.strings.class_comments

    val thirdSectionText: StringResource = MR.strings.private_comments

    val rowText: StringResource = MR.strings.submit

    val firstListItemHeadline: StringResource = MR.strings.submitted_cap

    val secondListItemHeadline: StringResource = MR.strings.marked_cap

    val thirdListItemHeadline: StringResource = MR.strings.not_submitted_cap

    fun rowSlotLabel(): StringResource = MR.strings.save

    fun slotLabel(): StringResource = MR.strings.assignment
}
