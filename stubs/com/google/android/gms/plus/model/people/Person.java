// Stand-in for Google+ sign-in's Person (Play services): the profile of the signed-in user.
package com.google.android.gms.plus.model.people;

public interface Person {

    Name getName();

    Image getImage();

    interface Name {
        String getGivenName();

        String getFamilyName();
    }

    interface Image {
        String getUrl();
    }
}
