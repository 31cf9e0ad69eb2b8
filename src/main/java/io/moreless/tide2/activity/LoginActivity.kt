package io.moreless.tide2.activity

import android.support.v7.app.AppCompatActivity

/**
 * The sign-in screen. DataSync's "signed out" notification opens it; its screens (sign-in types,
 * phone code and password tabs) come with the sign-in job.
 */
class LoginActivity : AppCompatActivity()
