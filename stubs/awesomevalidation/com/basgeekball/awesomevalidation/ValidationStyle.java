// Stand-in for the validation library com.basgeekball.awesomevalidation, which no registry here
// serves: only what the app uses (it constructs a validator with the BASIC style).
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
