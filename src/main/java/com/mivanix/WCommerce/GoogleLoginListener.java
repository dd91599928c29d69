package com.mivanix.WCommerce;

// The server answers a Google ID token as it answers a password: the same sign-in reply
class GoogleLoginListener extends LoginButtonListener {

    GoogleLoginListener(Act_LoginCustomer activity) {
        super(activity);
    }
}
