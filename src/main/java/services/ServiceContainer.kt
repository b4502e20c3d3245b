package services

import app.searchhistory.SearchHistoryRepository

/**
 * What the search screen keeps on the device: the history of its searches.
 */
class ServiceContainer(val repository: SearchHistoryRepository)
