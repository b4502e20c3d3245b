package com.brasario.compose.ui.state.core

/**
 * Where a load stands: nothing running, running, or failed.
 */
enum class Status { Idle, Loading, Error }

data class LoadState(val status: Status = Status.Idle)
