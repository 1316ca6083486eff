// Stand-in for the Person that Google+ sign-in (Play services) hands out: the profile of the
// account set with Plus.setAccount.
package com.google.android.gms.plus;

import com.google.android.gms.plus.model.people.Person;

final class PlusPerson implements Person {
    private final Name mName;
    private final Image mImage;

    PlusPerson(final String givenName, final String familyName, final String imageUrl) {
        mName = new Name() {
            @Override
            public String getGivenName() {
                return givenName;
            }

            @Override
            public String getFamilyName() {
                return familyName;
            }
        };
        mImage = new Image() {
            @Override
            public String getUrl() {
                return imageUrl;
            }
        };
    }

    @Override
    public Name getName() {
        return mName;
    }

    @Override
    public Image getImage() {
        return mImage;
    }
}
