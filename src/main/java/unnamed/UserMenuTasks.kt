package unnamed

import nl.nornedex.gourban.app.presentation.ui.menu.usermenu.UserMenuViewModel

/** Loads the user (with the spinner on the first load). */
fun loadingTask(viewModel: UserMenuViewModel): suspend () -> Unit = {
    viewModel.user.value = viewModel.userRepository.getUser(true)
}

/** Loads the branch packages; the wallet label shows only when there are some. */
fun initialLoadTask(viewModel: UserMenuViewModel): suspend () -> Unit = {
    viewModel.packages.value = viewModel.branchRepository.getPackages(viewModel.fusedLocationProviderClient)
}

/** Refreshes the user and the business account state and request on each resume. */
fun fragmentOnResumeTask(viewModel: UserMenuViewModel): suspend () -> Unit = {
    viewModel.user.value = viewModel.userRepository.getUser(true)
    viewModel.businessAccountState.value = viewModel.businessAccountRepository.getBusinessAccountState()
    viewModel.businessRequest.value =
        viewModel.businessAccountRepository.getLastBusinessAccountRequest()?.name.orEmpty()
}
