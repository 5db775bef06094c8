// Stand-in for the validation library com.basgeekball.awesomevalidation, which no registry here
// serves: only what the app uses (it constructs a validator and adds no rules to it).
package com.basgeekball.awesomevalidation;

public class AwesomeValidation {

    private final ValidationStyle style;

    public AwesomeValidation(ValidationStyle style) {
        this.style = style;
    }
}
