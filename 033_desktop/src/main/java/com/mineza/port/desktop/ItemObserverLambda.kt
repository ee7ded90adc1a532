package com.mineza.port.desktop

import b.a.e.be
import com.mineza.core.item.model.Item

/**
 * Each call pairs the incoming item with the subject fixed at construction, so one instance serves
 * exactly one subject.
 */
internal class ItemObserverLambda(private val subject: be<Item>) : (Item) -> Unit {

    override fun invoke(item: Item) {
        DesktopApp.updateItem(subject, item)
    }

}
