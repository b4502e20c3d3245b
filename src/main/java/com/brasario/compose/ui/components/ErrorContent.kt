package com.brasario.compose.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.brasario.auctionplatform.R

/**
 * A failed first load: the message ([message], or the generic one) and a button that tries again.
 */
@Composable
fun ErrorContent(modifier: Modifier, message: String?, retry: () -> Unit) {
    Column(modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(message ?: stringResource(R.string.all_genericError))
        TextButton(onClick = retry) { Text(stringResource(R.string.retry)) }
    }
}

/**
 * A failed next page, in one row after the loaded items.
 */
@Composable
fun PaginationErrorIndicator(modifier: Modifier, message: String?, retry: () -> Unit) {
    Row(modifier.padding(8.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Text(message ?: stringResource(R.string.all_genericError))
        TextButton(onClick = retry) { Text(stringResource(R.string.retry)) }
    }
}
