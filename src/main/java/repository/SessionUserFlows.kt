package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import se.valreria.business.repository.model.User

/** The logged-in user, each time it is loaded (nothing while no user is loaded). */
fun SellerSessionRepository.userFlow(): Flow<User> = observeUser().filterNotNull()

fun SellerSessionRepository.loggedInUser(): Flow<User> = userFlow()
