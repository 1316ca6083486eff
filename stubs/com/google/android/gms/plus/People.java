// Stand-in for Google+ sign-in's People API (Play services' Plus.PeopleApi).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class People {
    People() {
    }

    /** The signed-in user's profile, or null when the client is not signed in through Plus.API. */
    public Person getCurrentPerson(GoogleApiClient client) {
        return client.hasConnectedApi(Plus.API) ? Plus.signedInPerson() : null;
    }
}
