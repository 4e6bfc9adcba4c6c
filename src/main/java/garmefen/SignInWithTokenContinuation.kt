/*
 * Runs the login for a token, clears the loading flag and publishes the outcome on the view
 * model's LiveData. A Loading result publishes nothing.
 */
package garmefen

import app.dataresult.DataResult
import app.livedata.event.Event

class SignInWithTokenContinuation(
    private val viewModel: AdminLoginViewModel,
    private val token: String
) {

    suspend operator fun invoke() {
        val dataResult = viewModel.loginAndFetchUser(token)
        viewModel.loadingLiveData.value = false
        if (dataResult is DataResult.Success) {
            dataResult.data.let {
                if(it is LoginState.HasOneSwishNumber){
                    // With exactly one number, first() is that number. It is made current before
                    // loginSuccessLiveData fires, so observers see it already selected.
                    it.user.swishnumbers.first().let { swishNumber ->
                        viewModel.swishNumberStore.setCurrentSwishNumber(swishNumber)
                        viewModel.userPreferences.onNumberSelected(swishNumber)
                    }
                }
                viewModel.loginSuccessLiveData.value = Event(dataResult.data)
            }
        } else if (dataResult is DataResult.Error) {
            viewModel.errorLiveData.value = Event(dataResult.throwable)
        }
    }
}
