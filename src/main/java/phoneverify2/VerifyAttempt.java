package phoneverify2;

public final class VerifyAttempt {

    public final String key;

    public final String message;

    public final int attempts;

    /**
     * The parameters run key, attempts, message, which is not the field order, so check call
     * sites.
     */
    public VerifyAttempt(String key, int attempts, String message) {
        this.key = key;
        this.message = message;
        this.attempts = attempts;
    }

    /**
     * What the screen says of the attempt: its message.
     */
    public String getText() {
        return message;
    }

    /**
     * The words of the link that goes with the message: its key.
     */
    public String getLinkText() {
        return key;
    }

}
