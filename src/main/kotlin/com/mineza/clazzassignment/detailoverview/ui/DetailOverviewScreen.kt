/*
 * Lays out eight LazyColumn items in call order, each taking its content from the shared instance
 * of a DetailOverviewLambda class rather than from parameters. The first, third and fourth items
 * pair a headline with leading content, and the caller's only input, onClickSubmit, reaches just
 * the button.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable

/**
 * The assignment detail overview: a labelled icon, three sections, the row button and three list
 * items, each one of the DetailOverviewLambda pieces.
 */
@Composable
fun DetailOverviewScreen(
    onClickSubmit: () -> Unit,
) {
    LazyColumn {
        item {
            ListItem(
                headlineContent = DetailOverviewLambda1.instance.invoke,
                leadingContent = DetailOverviewLambda2.instance.invoke,
            )
        }
        item { ListItem(headlineContent = DetailOverviewLambda3.instance.invoke) }
        item {
            ListItem(
                headlineContent = DetailOverviewLambda4.instance.invoke,
                leadingContent = DetailOverviewLambda5.instance.invoke,
            )
        }
        item {
            ListItem(
                headlineContent = DetailOverviewLambda6.instance.invoke,
                leadingContent = DetailOverviewLambda7.instance.invoke,
            )
        }
        // The label comes from DetailOverviewLambda8, while the click runs the caller's
        // onClickSubmit.
        item { Button(onClick = onClickSubmit, content = DetailOverviewLambda8.instance.invoke) }
        // These three items take their whole content from the lambdas instead of wrapping it in a
        // ListItem.
        item(content = DetailOverviewLambda10.instance.invoke)
        item(content = DetailOverviewLambda12.instance.invoke)
        item(content = DetailOverviewLambda14.instance.invoke)
    }
}
