/*
 * Mutable plan breakdown in which every category entry uses the single SubPlanModel type, while
 * the data plan is a DataPlanDetailsModel group, unlike the read-only PlanDetailsModel with its
 * separate entry classes. Gson maps the fields that carry @SerializedName from the named JSON
 * keys. It matches the unannotated fields by their field names, but skips them entirely when built
 * with excludeFieldsWithoutExposeAnnotation. The setters let code build or patch an instance after
 * parsing. Any getter may return null for an entry that was never set.
 */
package com.ixnelin.switchmobile.model.homeDashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailPlanModel {

    /**
     * This field has no annotations, so a Gson built with excludeFieldsWithoutExposeAnnotation
     * leaves it null, and it is then set only through setDataPlan.
     */
    private DataPlanDetailsModel dataPlan;

    @Expose
    @SerializedName("line")
    private SubPlanModel line;

    @Expose
    @SerializedName("whatsApp")
    private SubPlanModel whatsApp;

    @Expose
    @SerializedName("instagram")
    private SubPlanModel instagram;

    @Expose
    @SerializedName("studentPlan")
    private SubPlanModel studentPlan;

    @Expose
    @SerializedName("zoom")
    private SubPlanModel zoom;

    @Expose
    @SerializedName("freeCalls")
    private SubPlanModel freeCalls;

    @Expose
    @SerializedName("youTube")
    private SubPlanModel youTube;

    @Expose
    @SerializedName("netflix")
    private SubPlanModel netflix;

    @Expose
    @SerializedName("ruangGuru")
    private SubPlanModel ruangGuru;

    @Expose
    @SerializedName("tikTok")
    private SubPlanModel tikTok;

    /**
     * Unannotated like dataPlan, so under an expose-only Gson it is filled only through setRupaih.
     */
    private SubPlanModel rupaih;

    @Expose
    @SerializedName("joox")
    private SubPlanModel JOOX;

    /**
     * Unannotated, so under an expose-only Gson it stays null unless setVoiceCalls is called.
     */
    private SubPlanModel voiceCalls;

    /**
     * The lower-case key maps to the upper-case field name, as with the field above.
     */
    @Expose
    @SerializedName("viu")
    private SubPlanModel VIU;

    /**
     * Unannotated, so Gson matches it only by the exact field name, or skips it under an
     * expose-only configuration.
     */
    private SubPlanModel unlimitted;

    /**
     * Same unannotated handling as unlimitted; it is set either by name-based mapping or through
     * setSms.
     */
    private SubPlanModel sms;

    public DataPlanDetailsModel getDataPlan() {
        return dataPlan;
    }

    public void setDataPlan(DataPlanDetailsModel dataPlan) {
        this.dataPlan = dataPlan;
    }

    public SubPlanModel getLine() {
        return line;
    }

    public void setLine(SubPlanModel line) {
        this.line = line;
    }

    public SubPlanModel getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(SubPlanModel whatsApp) {
        this.whatsApp = whatsApp;
    }

    public SubPlanModel getInstagram() {
        return instagram;
    }

    public void setInstagram(SubPlanModel instagram) {
        this.instagram = instagram;
    }

    public SubPlanModel getStudentPlan() {
        return studentPlan;
    }

    public void setStudentPlan(SubPlanModel studentPlan) {
        this.studentPlan = studentPlan;
    }

    public SubPlanModel getZoom() {
        return zoom;
    }

    public void setZoom(SubPlanModel zoom) {
        this.zoom = zoom;
    }

    public SubPlanModel getFreeCalls() {
        return freeCalls;
    }

    public void setFreeCalls(SubPlanModel freeCalls) {
        this.freeCalls = freeCalls;
    }

    public SubPlanModel getYouTube() {
        return youTube;
    }

    public void setYouTube(SubPlanModel youTube) {
        this.youTube = youTube;
    }

    public SubPlanModel getNetflix() {
        return netflix;
    }

    public void setNetflix(SubPlanModel netflix) {
        this.netflix = netflix;
    }

    public SubPlanModel getRuangGuru() {
        return ruangGuru;
    }

    public void setRuangGuru(SubPlanModel ruangGuru) {
        this.ruangGuru = ruangGuru;
    }

    public SubPlanModel getTikTok() {
        return tikTok;
    }

    public void setTikTok(SubPlanModel tikTok) {
        this.tikTok = tikTok;
    }

    public SubPlanModel getRupaih() {
        return rupaih;
    }

    public void setRupaih(SubPlanModel rupaih) {
        this.rupaih = rupaih;
    }

    public SubPlanModel getJOOX() {
        return JOOX;
    }

    public void setJOOX(SubPlanModel JOOX) {
        this.JOOX = JOOX;
    }

    public SubPlanModel getVoiceCalls() {
        return voiceCalls;
    }

    public void setVoiceCalls(SubPlanModel voiceCalls) {
        this.voiceCalls = voiceCalls;
    }

    public SubPlanModel getVIU() {
        return VIU;
    }

    public void setVIU(SubPlanModel VIU) {
        this.VIU = VIU;
    }

    public SubPlanModel getUnlimitted() {
        return unlimitted;
    }

    public void setUnlimitted(SubPlanModel unlimitted) {
        this.unlimitted = unlimitted;
    }

    public SubPlanModel getSms() {
        return sms;
    }

    public void setSms(SubPlanModel sms) {
        this.sms = sms;
    }
}
