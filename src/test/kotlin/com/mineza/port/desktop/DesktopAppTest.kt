package com.mineza.port.desktop

import androidx.compose.runtime.mutableStateOf
import com.mineza.core.item.model.Item
import kotlin.test.Test
import kotlin.test.assertSame

class DesktopAppTest {

    @Test
    fun givenObserver_whenItemObserved_thenItemWrittenIntoSubject() {
        val subject = mutableStateOf(Item())
        val item = Item()
        ItemObserverLambda(subject)(item)
        assertSame(item, subject.value)
    }
}
