// Stand-in for Anko's org.jetbrains.anko startActivity<T>() (Intents.kt) and toast() (Toasts.kt); Anko is not
// served here.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
