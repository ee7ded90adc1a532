package com.mineza.core

import dev.icerock.moko.resources.StringResource

/**
 * The strings of the content-entry list (add menu, list items, button), each one of MR's strings.
 */
object CoreStrings {

    val menuOptionLabel: StringResource = MR.strings.add_folder

    val secondMenuOptionLabel: StringResource = MR.strings.import_from_link

    val thirdMenuOptionLabel: StringResource = MR.strings.import_from_file

    val listItemLabel: StringResource = MR.strings.add_using_link

    val secondListItemLabel: StringResource = MR.strings.add_file

    val buttonLabel: StringResource = MR.strings.add_content
}
