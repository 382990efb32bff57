/*
 * Data holder for one GDPR request: its id, type, property, submission time and a final list of
 * subject identities that callers fill.
 */
package lv.yarr.idlepac.game.gdpr.appsflyer;

import com.badlogic.gdx.utils.Array;

public class AppsFlyerGdprRequestContent {
    public final Array<SubjectIdentity> subject_identities = new Array<SubjectIdentity>();
    public String subject_request_id;
    public String subject_request_type;
    public String property_id;
    public String submitted_time;
}
