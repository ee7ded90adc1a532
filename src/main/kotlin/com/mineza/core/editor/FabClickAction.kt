package com.mineza.core.editor

/**
 * The edit FAB's click: hands the click to the presenter.
 */
internal class FabClickAction(private val presenter: EditPresenter) : () -> Unit {

    override fun invoke() {
        presenter.onClickEdit()
    }
}
