/*
 * Wraps a session id in an immutable value object whose equality, hash and text form depend only
 * on that id.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;

public final class SessionDetails {

    public final String sessionId;

    public SessionDetails(String sessionId) {

        // A null id is rejected at construction with an exception, so sessionId is never null
        // afterwards.
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionDetails)) {
            return false;
        }

        SessionDetails other = (SessionDetails) obj;
        if (!Intrinsics.areEqual(this.sessionId, other.sessionId)) {
            return false;
        }


        return true;
    }

    @Override
    public final int hashCode() {
        // Matches equals, because both look only at sessionId.
        return this.sessionId.hashCode();
    }

    @Override
    public final String toString() {
        return "SessionDetails(sessionId=" + this.sessionId + ')';
    }
}
