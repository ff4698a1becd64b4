/*
 * Connects a learner program to the LMS server and records each activity as an XML log. initLMS
 * builds the one shared client held in a static field, connects it and asks for a login through a
 * dialog, leaving the field null on any failure. LMSInitialize registers the activity on the
 * server when connected and writes the opening tags, LMSAddAction writes timed events, and
 * LMSFinish writes the closing tags and closes the server activity. Every line goes through
 * logprintln, which writes to the log stream and, once a login is set, also sends the line to the
 * server. ProgramFinish closes the stream last.
 */
package org.torlanix.lms.client.learner;

import org.torlanix.lms.client.Client;
import org.torlanix.lms.client.ClientDialog;
import org.torlanix.lms.common.ExceptionResponse;
import org.torlanix.lms.common.Message;
import org.torlanix.lms.common.SqlMetadata;
import org.torlanix.lms.learner.CloseActivityRequest;
import org.torlanix.lms.learner.InsertActivityRequest;
import org.torlanix.lms.learner.InsertActivityResponse;
import org.torlanix.lms.learner.UpdateActivityRequest;

public class LearnerClient extends Client {
	/**
	 * Stays null until initLMS succeeds, so callers of client() must handle null.
	 */
	private static LearnerClient cl=null;
	public static LearnerClient client() { return cl; }
	/**
	 * Replaces any earlier shared client; an exception, a failed connect or an empty login all
	 * leave it null, and on success logging goes to standard output.
	 */
	public static void initLMS(String host) {
		try {
			cl=new LearnerClient(host);
			cl.connect();
			if(cl.isConnected()) {
				String user=new ClientDialog(cl).getUserLogin();
				if(user==null||user.length()<=0) cl=null;
				else cl.setLog(System.out);
			}
			else cl=null;
		} catch(Exception e) { cl=null; }
	}
	public LearnerClient(String host) { super(host); }
	public LearnerClient(String host,int port) { super(host,port); }
	public LearnerClient(String host,int initial_port,int final_port) { super(host,initial_port,final_port); }
	/**
	 * A non-empty login creates a fresh buffer, which is what makes logprintln keep text and send
	 * updates to the server; any earlier buffered text is dropped.
	 */
	public void setUser(String login,String password) {
		super.setUser(login,password);
		if(login!=null && login.length()>0) loginfo=new StringBuffer();
	}
	private java.io.PrintStream logps;
	private StringBuffer loginfo;
	/**
	 * Slashes become the platform separator and everything up to the last separator is created as
	 * a directory, so "logs/run.xml" creates "logs/" and then appends to the file; errors are
	 * printed and the previous stream is kept.
	 */
	public void setLog(String fname) {
		if(fname!=null)
			try {
				fname=fname.replace('/',java.io.File.separatorChar);
				String dname=fname;
				int index=dname.lastIndexOf(java.io.File.separatorChar);
				dname=dname.substring(0,index+1);
				(new java.io.File(dname)).mkdirs();
				// The stream buffers without autoflush, so output may only reach the file when
				// ProgramFinish closes it.
				logps=new java.io.PrintStream(new java.io.BufferedOutputStream(new java.io.FileOutputStream(fname,true)));
			} catch(Exception e) { System.out.println(e); }
	}
	public void setLog(java.io.PrintStream ps) { logps=ps; }
	/**
	 * Server updates happen only when a login buffer exists, the client is connected and the
	 * activity has a server id.
	 */
	private void logprintln(String activityId,String msg) {
		if(logps!=null) logps.println(msg);
		if(loginfo!=null) {
			loginfo.append(msg+"\n");
			if(isConnected()&&activityId!=null) updateActivity(activityId,msg+"\n");
		}
	}
	public void ProgramFinish() {
		if(logps!=null)
			try { logps.close(); } catch(Exception e) { System.out.println(e); }
	}
	/**
	 * The Finish event carries the current date-time as its comment, and the closing tags are
	 * written before the server activity is closed.
	 */
	public void LMSFinish(Activity activity) {
		LMSAddAction(activity,"Finish",SqlMetadata.getDateTimeString());
		logprintln(activity.getID(),"\t</ACTIVITY>\n</LMS>");
		if(isConnected()&&activity.getID()!=null) closeActivity(activity.getID());
	}
	public Activity LMSInitialize(String programName,String course,String unit,String exercise,String location) {
		Activity activity;
		String datetime=SqlMetadata.getDateTimeString();
		String[] info=null;
		// A server failure yields null here, which falls back to a local activity below.
		if(isConnected()) info=insertActivity(programName,datetime,course,unit,exercise,location);
		// no activity registered on the server: keep a local activity without id
		if(info==null) info=new String[2];
		String aux="<?xml version=\"1.0\"?>\n<!DOCTYPE LMS SYSTEM \"LMS.dtd\">\n<LMS>\n";
		    aux+="\t<ACTIVITY LearningProgram=\""+programName+"\"\n";
		    aux+="\t\texercise=\""+exercise+"\"\n";
		    aux+="\t\tunit=\""+unit+"\"\n";
		    aux+="\t\tcourse=\""+course+"\"\n";
		    aux+="\t\tlocation=\""+location+"\"\n";
		    aux+="\t>";
		// With a local activity info[0] is null, so this header and every later line of the
		// activity stay off the server.
		logprintln(info[0],aux);
		activity=new Activity(info[0],info[1]);
		LMSAddAction(activity,"Start",datetime);
		return activity;
	}
	/**
	 * Elapsed time is whole seconds since the activity's start, truncated: 2500 ms gives time="2".
	 * A non-empty comment becomes nested text; otherwise the element closes itself.
	 */
	public void LMSAddAction(Activity activity,String name,String comment) {
		long initialMillis=activity.getInitialMillis();
		long currentMillis=System.currentTimeMillis();
		long elapsedSeconds=(currentMillis-initialMillis)/1000;
		String aux="\t\t<EVENT time=\""+String.valueOf(elapsedSeconds)+"\" name=\""+name+"\"";
		if(comment!=null&&comment.length()>0) {
			aux+=">";
			aux+="\n\t\t\t"+comment;
			aux+="\n\t\t</EVENT>";
		} else aux+="/>";
		logprintln(activity.getID(),aux);
	}
	// escapes single quotes for use inside an SQL string literal
	private static String quote(String value) {
		return value==null?null:value.replace("'","''");
	}
	/**
	 * User and course ids are left as placeholders, while the request also carries the login and
	 * course; state starts at 0. Any failure is traced and null returned.
	 */
	private String[] insertActivity(String program,String date,String course,String unit,String exercise,String location) {
		String query="(LearningProgram,exercise,location,unit,userid,courseid,date,state) VALUES ";
		query+="("+"'"+quote(program)+"'";
		query+=","+"'"+quote(exercise)+"'";
		query+=","+"'"+quote(location)+"'";
		query+=","+"'"+quote(unit)+"',";
		query+="?,"+"?,"+"'"+date+"'"+",";
		query+="0)";
		String[] info=null; try { info=executeInsertActivity(query,course); } catch(Exception e) { tracePrint(e); }
		return info;
	}
	/**
	 * Failures are only traced so that logging never stops on a server error.
	 */
	private void updateActivity(String id,String update) {
		try { executeUpdateActivity(id,update); } catch(Exception e) { tracePrint(e); }
	}
	private void closeActivity(String id) { try { executeCloseActivity(id); } catch(Exception e) { tracePrint(e); } }
	/**
	 * A null reply or an exception reply becomes a thrown exception; an unexpected type is traced
	 * and gives null.
	 */
	private String[] executeInsertActivity(String query,String course) throws Exception {
		Message resp=sendRequest(new InsertActivityRequest(user_login,user_password,query,user_login,course));
		if(resp==null) throw new Exception("Unreachable destination");
		else if(resp.getType()==Message.INSERTACTIVITY_RESPONSE) return ((InsertActivityResponse)resp).getInfo();
		else if(resp.getType()==Message.EXCEPTION_RESPONSE) throw new Exception(((ExceptionResponse)resp).getExceptionMessage());
		else tracePrint("Unexpected Response Type");
		return null;
	}
	/**
	 * Same reply handling as the insert, but a success returns nothing.
	 */
	private void executeUpdateActivity(String id,String update) throws Exception {
		Message resp=sendRequest(new UpdateActivityRequest(user_login,user_password,id,update));
		if(resp==null) throw new Exception("Unreachable destination");
		else if(resp.getType()==Message.UPDATEACTIVITY_RESPONSE) return;
		else if(resp.getType()==Message.EXCEPTION_RESPONSE) throw new Exception(((ExceptionResponse)resp).getExceptionMessage());
		else tracePrint("Unexpected Response Type");
	}
	private void executeCloseActivity(String id) throws Exception {
		Message resp=sendRequest(new CloseActivityRequest(user_login,user_password,id));
		if(resp==null) throw new Exception("Unreachable destination");
		else if(resp.getType()==Message.CLOSEACTIVITY_RESPONSE) return;
		else if(resp.getType()==Message.EXCEPTION_RESPONSE) throw new Exception(((ExceptionResponse)resp).getExceptionMessage());
		else tracePrint("Unexpected Response Type");
	}
}
