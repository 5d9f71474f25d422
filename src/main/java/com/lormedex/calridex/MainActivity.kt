package com.lormedex.calridex

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.calridex.audiochat.onevone.viewmodel.VideoCallViewModel
import com.lormedex.calridex.live.fragment.LiveChatFragment
import tv.guojiang.core.util.f0

/**
 * The launcher: the live room chat, with the 1v1 call's waiting tips above it.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The core library inflates the chat rows with the context it is given here.
        f0.init(application)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.chatContainer, LiveChatFragment()).commitNow()
        }
        val callViewModel = ViewModelProvider(this).get(VideoCallViewModel::class.java)
        val tvWaitTips = findViewById<TextView>(R.id.tvWaitTips)
        val showTips = { _: String ->
            tvWaitTips.text = (callViewModel.currentWaitTips.value ?: "") + (callViewModel.waitTips.value ?: "")
        }
        callViewModel.currentWaitTips.observe(this, showTips)
        callViewModel.waitTips.observe(this, showTips)
    }
}
