/*
 * Sets the toolbar title, then gives the remote config view a presenter built over the injected
 * repository and asks it to add its options. All further work happens inside that view.
 */
package com.jaltevio.myaccount.ui.devoptions.remoteconfig

import android.os.Bundle
import android.view.View
import app.binding4.RemoteConfigBinding
import com.jaltevio.myaccount.R
import extensions.viewBinding
import presenter.RemoteConfigPresenter
import remote.RemoteConfigRepository

/** The remote config values, one checkbox a key, with the dev mode switch that lets the developer change them. */
class RemoteConfigFragment : RemoteConfigFragmentBase(R.layout.fragment_remote_config) {

    /**
     * Must be set before onViewCreated, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var remoteConfigRepository: RemoteConfigRepository

    private val binding by viewBinding(RemoteConfigBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appBar.toolbar.setTitle(R.string.developer_options_remote_configs_title)
        binding.remoteConfigView.setPresenter(RemoteConfigPresenter(remoteConfigRepository))
        binding.remoteConfigView.addOptions()
    }
}
