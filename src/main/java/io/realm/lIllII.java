/*
 * Getter and setter contract for the startAt, endAt and sceneId strings, implemented by lIlIll.
 */
package io.realm;

public interface lIllII {
    public String getStartAt();
    public void setStartAt(String value);
    public String getEndAt();
    public void setEndAt(String value);
    public String getSceneId();
    public void setSceneId(String value);
}
