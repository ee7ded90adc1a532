/*
 * Turns a MutableState<Item> into an (Item) -> Unit callback that passes each received item, with
 * that state, to DesktopApp.updateItem.
 */
package com.mineza.port.desktop

import androidx.compose.runtime.MutableState
import com.mineza.core.item.model.Item

internal class ItemObserverLambda(private val subject: MutableState<Item>) : (Item) -> Unit {

    override fun invoke(item: Item) {
        DesktopApp.updateItem(subject, item)
    }

}
