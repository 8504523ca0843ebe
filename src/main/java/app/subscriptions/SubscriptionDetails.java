package app.subscriptions;

import app.time.DateTime;
import contact.Contact;

/**
 * Details of a subscription being ordered: who it is for, the plan, the start and end values
 * entered, and the last instant it runs.
 */
public final class SubscriptionDetails {
    public String contactName;
    public Contact contact;
    public Object plan;
    public Object startValue;
    public Object endValue;
    public DateTime expiry;
}
