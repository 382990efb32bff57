/*
 * One identity of a GDPR request's subject, given as type and value; the only constructor always
 * sets the format to "raw".
 */
package lv.yarr.idlepac.game.gdpr.appsflyer;

public class SubjectIdentity {
    private String identity_value;
    private String identity_format;
    private String identity_type;

    public SubjectIdentity(String identity_type, String identity_value) {
        this.identity_type = identity_type;
        this.identity_value = identity_value;
        this.identity_format = "raw";
    }
}
