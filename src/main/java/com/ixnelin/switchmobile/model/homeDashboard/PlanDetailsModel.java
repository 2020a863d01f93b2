/*
 * Read-only aggregate of the dashboard plan breakdown, with one field for each plan category. The
 * entry classes shown here, such as Line or FreeCalls, share one six-field shape. dataPlan instead
 * nests a list of DetailsItem, and sms is an untyped Object, so callers must check its runtime
 * type. With no setters, the entries are set only by reflection; any entry never set stays null,
 * so check each getter's result before use.
 */
package com.ixnelin.switchmobile.model.homeDashboard;

public class PlanDetailsModel {

	private DataPlan dataPlan;
	private DataRoaming dataRoaming;
	private Line line;
	private Rupaih rupaih;
	private FreeCalls freeCalls;
	private Unlimitted unlimitted;
	private RuangGuru ruangGuru;
	private VIU vIU;
	private JOOX jOOX;
	private TikTok tikTok;
	private Object sms;
	private VoiceCalls voiceCalls;
	private Instagram instagram;
	private Netflix netflix;
	private Zoom zoom;
	private WhatsApp whatsApp;

	public DataPlan getDataPlan(){
		return dataPlan;
	}

	public DataRoaming getDataRoaming(){
		return dataRoaming;
	}

	public Line getLine(){
		return line;
	}

	public Rupaih getRupaih(){
		return rupaih;
	}

	public FreeCalls getFreeCalls(){
		return freeCalls;
	}

	public Unlimitted getUnlimitted(){
		return unlimitted;
	}

	public RuangGuru getRuangGuru(){
		return ruangGuru;
	}

	public VIU getVIU(){
		return vIU;
	}

	public JOOX getJOOX(){
		return jOOX;
	}

	public TikTok getTikTok(){
		return tikTok;
	}

	public Object getSms(){
		return sms;
	}

	public VoiceCalls getVoiceCalls(){
		return voiceCalls;
	}

	public Instagram getInstagram(){
		return instagram;
	}

	public Netflix getNetflix(){
		return netflix;
	}

	public Zoom getZoom(){
		return zoom;
	}

	public WhatsApp getWhatsApp(){
		return whatsApp;
	}

}
