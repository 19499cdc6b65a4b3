/*
 * Builds lookup lists from a twelve-month range worked out with a Calendar and from the SQLite
 * tables cntltbl, jobgrouptbl and resttbl. Each outer method creates a blank instance of one inner
 * holder class and calls its fetch method. The fetch fills parallel arrays, one per column with
 * the same index per row, and returns them wrapped in a new holder. The inner classes are
 * non-static, so their database fetches share the outer object's query string, connection,
 * table-access and result-set fields, reassigning each before use. A database fetch opens a
 * CnSQLite connection, walks rows with readSequential and readNext until null, and closes
 * everything in a finally block; on an exception it logs and returns null.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbJobgroup;
import dbaccess.DbRest;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Five delegating methods, one per holder class; callers read the returned holder through its
 * getters. The fields below are scratch state for the inner fetch methods, not results, and each
 * fetch overwrites the ones it uses.
 */
public class KinmuComboData {
	
	/**
	 * Passed as the caller tag to every readSequential, readNext and closeDB call, and used as the
	 * prefix of each logged error line.
	 */
	private final String prgname = "KinmuComboData";
	/**
	 * Each database fetch rebuilds this from an empty string before sending it, so it holds only
	 * the last query that was run.
	 */
	private String sqlQuery;
	
	/**
	 * Connection and table objects are created anew inside each fetch and closed in that fetch's
	 * finally block, so they are only meaningful during one call.
	 */
	private CnSQLite cnSQLite;
	private DbJobgroup dbJobgroup;
	private DbCntl dbCntl;
	private DbRest dbRest;
	
	/**
	 * Each cursor is replaced by readNext on every step, and null is the loop's signal that no row
	 * or no further row is available; the loops read columns straight from the returned set
	 * without calling next themselves.
	 */
	private ResultSet rsJobgroup;
	private ResultSet rsCntl;
	private ResultSet rsRest;
	
	/**
	 * Receives one line per exception caught in the fetch methods, in addition to the stack trace
	 * printed to standard error.
	 */
	private LogWrite logWrite = new LogWrite();
	
	/**
	 * The outer getters only delegate, so the array layout, and any null result, comes straight
	 * from the inner fetch that is called.
	 */
	public DtCmbymData getCmbyymmData(int wrkyy,int wrkmm) {
		
		DtCmbymData dtCmbymData = null;
		
		// A blank holder is made only to run its fetch; the result is a second holder that shares
		// the blank one's arrays.
		dtCmbymData = new DtCmbymData();
		dtCmbymData = dtCmbymData.getCmbyymmData(wrkyy,wrkmm);
		
		return dtCmbymData;
		
	}
	
	public DtCmbwarekiData getCmbwarekiData() {
		
		DtCmbwarekiData dtCmbwarekiData = null;
		
		dtCmbwarekiData = new DtCmbwarekiData();
		dtCmbwarekiData = dtCmbwarekiData.getCmbwarekiData();
		
		return dtCmbwarekiData;
		
	}
	
	/**
	 * lnkkind becomes the kind filter on jobgrouptbl; a kind with no rows still yields arrays of
	 * length one that hold only the index-0 entry, not null.
	 */
	public DtCmbjobgroupData getCmbjobgroupData(int lnkkind) {
		
		DtCmbjobgroupData dtCmbjobgroupData = null;
		
		dtCmbjobgroupData = new DtCmbjobgroupData();
		dtCmbjobgroupData = dtCmbjobgroupData.getCmbjobgroupData(lnkkind);
		
		return dtCmbjobgroupData;
		
	}
	
	/**
	 * lnkcode selects the cntltbl rows whose code column matches it; null comes back only when the
	 * query or a column read throws.
	 */
	public DtCmbcntlData getCmbcntlData(String lnkcode) {
		
		DtCmbcntlData dtCmbcntlData = null;
		
		dtCmbcntlData = new DtCmbcntlData();
		dtCmbcntlData = dtCmbcntlData.getCmbcntlData(lnkcode);
		
		return dtCmbcntlData;
		
	}
	
	/**
	 * Takes no filter: every resttbl row is returned, together with the values of one fixed
	 * jobgrouptbl row.
	 */
	public DtCmbrestData getCmbrestData() {
		
		DtCmbrestData dtCmbrestData = null;
		
		dtCmbrestData = new DtCmbrestData();
		dtCmbrestData = dtCmbrestData.getCmbrestData();
		
		return dtCmbrestData;
		
	}
	
	/**
	 * Holder for twelve parallel entries: savyymm holds year*100+month numbers and savyymmname
	 * holds the matching labels.
	 */
	public class DtCmbymData {
		
		/**
		 * Pre-sized to 12 at construction because the fetch writes into these arrays by index
		 * instead of allocating new ones.
		 */
		private int[] savyymm = new int[12];
		private String[] savyymmname = new String[12];
		
		public DtCmbymData() {
			
		}
	
		/**
		 * Stores the arrays by reference; the fetch passes its own arrays, so the helper object
		 * and the returned holder share them.
		 */
		public DtCmbymData(int[] savyymm,String[] savyymmname) {
		
			this.savyymm = savyymm;
			this.savyymmname = savyymmname;
			
		}

		public int[] getSavyymm() {
			
			return savyymm;
			
		}
		
		public String[] getSavyymmname() {
			
			return savyymmname;
			
		}
		
		/**
		 * Steps nine months back from the given month and then forward one month at a time for
		 * twelve entries, so the range ends two months after the starting month. The results go
		 * into this object's own arrays, which are then handed to the new holder.
		 */
		public DtCmbymData getCmbyymmData(int wrkyy,int wrkmm) {
			
			DtCmbymData dtCmbymData = null;

			// Zero-padded formats: the year prints as at least four digits and the month as two,
			// so month 7 appears as 07 in the label.
			DecimalFormat fmtyy = new DecimalFormat("0000");
			DecimalFormat fmtmm = new DecimalFormat("00");
			
			int[] wrkym = new int[12];
			String[] wrkname = new String[12];
			
			// getInstance carries the current time of day; only year, month and day are reset
			// next, and only year and month are read back.
			Calendar	nowDate = Calendar.getInstance();
			
			// Calendar months are zero-based, so wrkmm is taken as a month index: wrkyy = Y with
			// wrkmm = 3 sets the first of April of Y, and the nine-month step back lands on July
			// of Y-1.
			nowDate.set(wrkyy, wrkmm, 1);

			// twelve months, starting nine months back
			nowDate.add(Calendar.MONTH, (12 - 3) * -1);
	
			// Read back after the shift so that Calendar handles the year change; the month is
			// converted to 1..12 here, so the example gives wrkyy = Y-1 and wrkmm = 7.
			wrkyy = nowDate.get(Calendar.YEAR);
			wrkmm = (nowDate.get(Calendar.MONTH) + 1);
			
			for(int i = 0;i < 12;i++) {
			
				// Numeric key in yyyymm form: for Y-1 and month 7 this is (Y-1)*100 + 7, so the
				// keys also rise in month order as plain integers.
				wrkym[i] = (wrkyy * 100) + wrkmm;
				wrkname[i] = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
				
				savyymm[i] = wrkym[i];
				savyymmname[i] = wrkname[i];
																					
				wrkmm++;
			
				// Manual rollover inside the loop: after month 12 of Y-1 the next entry is month 1
				// of Y, so the example runs from Y-1/07 through Y/06.
				if(wrkmm > 12) {
					
					wrkyy++;
					wrkmm = 1;
					
				}
				
			}
			
			dtCmbymData = new DtCmbymData(savyymm,savyymmname);
			
			return dtCmbymData;
			
		}

	}
	
	/**
	 * Holder for the cntltbl rows under code WAREKI: parallel arrays of the no column, stritem01
	 * and the integer items intitem01, intitem02 and intitem03, mapped to savsdate, savedate and
	 * savcalc in that order.
	 */
	public class DtCmbwarekiData {
		
		/**
		 * These stay null until getCmbwarekiData has run on this instance.
		 */
		private double[] savgenno = null;
		private String[] savgengo = null;
		private int[] savsdate = null;
		private int[] savedate = null;
		private int[] savcalc = null;
	
		public DtCmbwarekiData() {
			
		}
		
		public DtCmbwarekiData(double[] savgenno,String[] savgengo,int[] savsdate,int[] savedate,int[] savcalc) {
		
			this.savgenno = savgenno;
			this.savgengo = savgengo;
			this.savsdate = savsdate;
			this.savedate = savedate;
			this.savcalc = savcalc;
			
		}

		public double[] getSavgenno() {
			
			return savgenno;
			
		}

		public String[] getSavgengo() {
			
			return savgengo;
			
		}

		public int[] getSavsdate() {
			
			return savsdate;
			
		}

		public int[] getSavedate() {
			
			return savedate;
			
		}
		
		public int[] getSavcalc() {
			
			return savcalc;
			
		}
		
		/**
		 * Reads the WAREKI rows in order of no into one list per column, then copies the lists to
		 * arrays whose length is the row count plus one because of the index-0 entry. With three
		 * matching rows, each array has length 4 and the k-th row sits at index k.
		 */
		public DtCmbwarekiData getCmbwarekiData() {
		
			DtCmbwarekiData dtCmbwarekiData = null;
			
			ArrayList<Double> lstgenno = new ArrayList<Double>();
			ArrayList<String> lstgengo = new ArrayList<String>();
			ArrayList<Integer> lstsdate = new ArrayList<Integer>();
			ArrayList<Integer> lstedate = new ArrayList<Integer>();
			ArrayList<Integer> lstcalc = new ArrayList<Integer>();

			try {
				
				cnSQLite = new CnSQLite();
				dbCntl = new DbCntl();
				rsCntl = null;
			
				// index 0 holds an empty entry
				lstgenno.add((double) 0);
				lstgengo.add("");
				lstsdate.add(0);
				lstedate.add(0);
				lstcalc.add(0);

				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += " code = 'WAREKI'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";
				
				// A null return here means no matching rows, which leaves every array holding just
				// the index-0 entry.
				rsCntl = dbCntl.readSequential(sqlQuery,prgname);
				
				for(int ix = 1;rsCntl != null;ix++) {
					
					lstgenno.add(rsCntl.getDouble("no"));
					lstgengo.add(rsCntl.getString("stritem01"));
					lstsdate.add(rsCntl.getInt("intitem01"));
					lstedate.add(rsCntl.getInt("intitem02"));
					lstcalc.add(rsCntl.getInt("intitem03"));
						
					rsCntl = dbCntl.readNext(prgname);
					
				}

				// All list sizes match because each list receives one add per row plus the index-0
				// entry; the copy loop relies on this by indexing every list with the same i.
				savgenno = new double[lstgenno.size()];
				savgengo = new String[lstgengo.size()];
				savsdate = new int[lstsdate.size()];
				savedate = new int[lstedate.size()];
				savcalc = new int[lstcalc.size()];

				for(int i = 0;i < lstgenno.size();i++){
					
					savgenno[i] = lstgenno.get(i);
					savgengo[i] = lstgengo.get(i);
					savsdate[i] = lstsdate.get(i);
					savedate[i] = lstedate.get(i);
					savcalc[i] = lstcalc.get(i);
								
				}
				
				dtCmbwarekiData = new DtCmbwarekiData(savgenno,savgengo,savsdate,savedate,savcalc);
				
			}catch(Exception e){
				
				// The position logged after prgname comes from the top stack frame, which can lie
				// inside a called library; dtCmbwarekiData stays null, so the caller receives null
				// on failure.
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
				
			}finally {
				
				// Runs on success and on failure alike, closing the table object before the
				// connection.
				dbCntl.closeDB(prgname);
				cnSQLite.closeCN();
				
			}
			
			return dtCmbwarekiData;
			
		}

	}
	
	/**
	 * Holder for the jobgrouptbl rows of one kind: thirteen parallel arrays covering id, kind,
	 * code, both names, two pairs of time columns and the row and column position columns, with
	 * index 0 holding the empty entry.
	 */
	public class DtCmbjobgroupData {
	
		private int[] savid;
		private int[] savkind;
		private double[] savcode;
		private String[] savname;
		private String[] savshortname;
		private int[] savstime1;
		private int[] savetime1;
		private int[] savstime2;
		private int[] savetime2;
		private int[] savrowpos1;
		private int[] savrowpos2;
		private int[] savrowpos3;
		private int[] savcolpos;
		
		public DtCmbjobgroupData() {
			
		}
	
		public DtCmbjobgroupData(int[] savid,int[] savkind,double[] savcode,String[] savname,String[] savshortname,int[] savstime1,
				int[] savetime1,int[] savstime2,int[] savetime2,int[] savrowpos1,int[] savrowpos2,int[] savrowpos3,int[] savcolpos) {
			
			this.savid = savid;
			this.savkind = savkind;
			this.savcode = savcode;
			this.savname = savname;
			this.savshortname = savshortname;
			this.savstime1 = savstime1;
			this.savetime1 = savetime1;
			this.savstime2 = savstime2;
			this.savetime2 = savetime2;
			this.savrowpos1 = savrowpos1;
			this.savrowpos2 = savrowpos2;
			this.savrowpos3 = savrowpos3;
			this.savcolpos = savcolpos;
			
		}
	
		public int[] getSavid() {

			return savid;

		}

		public int[] getSavkind() {
			
			return savkind;
			
		}

		public double[] getSavcode() {
		
			return savcode;
		
		}

		public String[] getSavname() {
			
			return savname;
			
		}

		public String[] getSavshortname() {
			
			return savshortname;
			
		}

		public int[] getSavstime1() {
			
			return savstime1;
			
		}

		public int[] getSavetime1() {
			
			return savetime1;
			
		}

		public int[] getSavstime2() {
			
			return savstime2;
			
		}
		
		public int[] getSavetime2() {
			
			return savetime2;
			
		}

		public int[] getSavrowpos1() {
			
			return savrowpos1;
			
		}

		public int[] getSavrowpos2() {
			
			return savrowpos2;
			
		}
		
		public int[] getSavrowpos3() {
			
			return savrowpos3;
			
		}
		
		public int[] getSavcolpos() {
			
			return savcolpos;
			
		}
			
		/**
		 * Selects the rows whose kind equals lnkkind, ordered by kind and then code; with kind
		 * fixed, the order is by code. lnkkind is an int, so it is written into the SQL text as
		 * digits.
		 */
		public DtCmbjobgroupData getCmbjobgroupData(int lnkkind) {
			
			DtCmbjobgroupData dtCmbjobgroupData = null;
			
			ArrayList<Integer> lstid = new ArrayList<Integer>();
			ArrayList<Integer> lstkind = new ArrayList<Integer>();
			ArrayList<Double> lstcode = new ArrayList<Double>();
			ArrayList<String> lstname = new ArrayList<String>();
			ArrayList<String> lstshortname = new ArrayList<String>();
			ArrayList<Integer> lststime1 = new ArrayList<Integer>();
			ArrayList<Integer> lstetime1 = new ArrayList<Integer>();
			ArrayList<Integer> lststime2 = new ArrayList<Integer>();
			ArrayList<Integer> lstetime2 = new ArrayList<Integer>();
			ArrayList<Integer> lstrowpos1 = new ArrayList<Integer>();
			ArrayList<Integer> lstrowpos2 = new ArrayList<Integer>();
			ArrayList<Integer> lstrowpos3 = new ArrayList<Integer>();
			ArrayList<Integer> lstcolpos = new ArrayList<Integer>();

			// Created before the try, unlike in the other fetches, so an exception from these
			// constructors reaches the caller instead of being logged here.
			cnSQLite = new CnSQLite();
			dbJobgroup = new DbJobgroup();
			rsJobgroup = null;
			
			// index 0 holds an empty entry
			lstid.add(0);
			lstkind.add(0);
			lstcode.add((double) 0);
			lstname.add("");
			lstshortname.add("");
			lststime1.add(0);
			lstetime1.add(0);
			lststime2.add(0);
			lstetime2.add(0);
			lstrowpos1.add(0);
			lstrowpos2.add(0);
			lstrowpos3.add(0);
			lstcolpos.add(0);
			
			try{

				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " jobgrouptbl AS jobgroup";
				sqlQuery += " WHERE";
				sqlQuery += "     kind = " + lnkkind;
				sqlQuery += " ORDER BY";
				sqlQuery += " kind,code";
				
				rsJobgroup = dbJobgroup.readSequential(sqlQuery,prgname);
				
				// getInt and getDouble return 0 for an SQL NULL while getString returns null, so
				// name and shortname can be null at a row index even though index 0 holds empty
				// strings.
				while(rsJobgroup != null) {
					
					lstid.add(rsJobgroup.getInt("id"));
					lstkind.add(rsJobgroup.getInt("kind"));
					lstcode.add(rsJobgroup.getDouble("code"));
					lstname.add(rsJobgroup.getString("name"));
					lstshortname.add(rsJobgroup.getString("shortname"));
					lststime1.add(rsJobgroup.getInt("stime1"));
					lstetime1.add(rsJobgroup.getInt("etime1"));
					lststime2.add(rsJobgroup.getInt("stime2"));
					lstetime2.add(rsJobgroup.getInt("etime2"));
					lstrowpos1.add(rsJobgroup.getInt("rowpos1"));
					lstrowpos2.add(rsJobgroup.getInt("rowpos2"));
					lstrowpos3.add(rsJobgroup.getInt("rowpos3"));
					lstcolpos.add(rsJobgroup.getInt("colpos"));

					rsJobgroup = dbJobgroup.readNext(prgname);
					
				}

				// Sizes come from the lists, which all received the same number of adds, so every
				// array has the row count plus one entries.
				savid = new int[lstid.size()];
				savkind = new int[lstkind.size()];
				savcode = new double[lstcode.size()];
				savname = new String[lstname.size()];
				savshortname = new String[lstshortname.size()];
				savstime1 = new int[lststime1.size()];
				savetime1 = new int[lstetime1.size()];
				savstime2 = new int[lststime2.size()];
				savetime2 = new int[lstetime2.size()];
				savrowpos1 = new int[lstrowpos1.size()];
				savrowpos2 = new int[lstrowpos2.size()];
				savrowpos3 = new int[lstrowpos3.size()];
				savcolpos = new int[lstcolpos.size()];

				for(int i = 0;i < lstid.size();i++){
					
					savid[i] = lstid.get(i);
					savkind[i] = lstkind.get(i);
					savcode[i] = lstcode.get(i);
					savname[i] = lstname.get(i);
					savshortname[i] = lstshortname.get(i);
					savstime1[i] = lststime1.get(i);
					savetime1[i] = lstetime1.get(i);
					savstime2[i] = lststime2.get(i);
					savetime2[i] = lstetime2.get(i);
					savrowpos1[i] = lstrowpos1.get(i);
					savrowpos2[i] = lstrowpos2.get(i);
					savrowpos3[i] = lstrowpos3.get(i);
					savcolpos[i] = lstcolpos.get(i);
								
				}
				
				// Built only after every row has been copied; an exception in the loop or the copy
				// leaves the method returning null.
				dtCmbjobgroupData = new DtCmbjobgroupData(savid,savkind,savcode,savname,savshortname,savstime1,savetime1,savstime2,
						savetime2,savrowpos1,savrowpos2,savrowpos3,savcolpos);
				
			}catch(Exception e){
				
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
				
			}finally {
				
				dbJobgroup.closeDB(prgname);
				cnSQLite.closeCN();
				
			}
			
			return dtCmbjobgroupData;

		}
		
	}
	
	/**
	 * Holder for full cntltbl rows, with one array per column: id, code, no, name, fifteen string
	 * items, ten integer items, five decimal items and the two date strings. All have the same
	 * length, and index 0 is the empty entry.
	 */
	public class DtCmbcntlData {
	
		private int[] savid;
		private String[] savcode;
		private double[] savno;
		private String[] savname;
		private String[] savstritem01;
		private String[] savstritem02;
		private String[] savstritem03;
		private String[] savstritem04;
		private String[] savstritem05;
		private String[] savstritem06;
		private String[] savstritem07;
		private String[] savstritem08;
		private String[] savstritem09;
		private String[] savstritem10;
		private String[] savstritem11;
		private String[] savstritem12;
		private String[] savstritem13;
		private String[] savstritem14;
		private String[] savstritem15;
		private int[] savintitem01;
		private int[] savintitem02;
		private int[] savintitem03;
		private int[] savintitem04;
		private int[] savintitem05;
		private int[] savintitem06;
		private int[] savintitem07;
		private int[] savintitem08;
		private int[] savintitem09;
		private int[] savintitem10;
		private double[] savdecitem01;
		private double[] savdecitem02;
		private double[] savdecitem03;
		private double[] savdecitem04;
		private double[] savdecitem05;
		private String[] savadddate;
		private String[] savuptdate;
		
		public DtCmbcntlData() {
			
		}
	
		/**
		 * Arguments are positional and many share a type, so swapping two of the same type still
		 * compiles; the order here must match the call in getCmbcntlData.
		 */
		public DtCmbcntlData(int[] savid,String[] savcode,double[] savno,String[] savname,String[] savstritem01,String[] savstritem02,
			String[] savstritem03,String[] savstritem04,String[] savstritem05,String[] savstritem06,String[] savstritem07,String[] savstritem08,
			String[] savstritem09,String[] savstritem10,String[] savstritem11,String[] savstritem12,String[] savstritem13,String[] savstritem14,
			String[] savstritem15,int[] savintitem01,int[] savintitem02,int[] savintitem03,int[] savintitem04,int[] savintitem05,int[] savintitem06,
			int[] savintitem07,int[] savintitem08,int[] savintitem09,int[] savintitem10,double[] savdecitem01,double[] savdecitem02,
			double[] savdecitem03,double[] savdecitem04,double[] savdecitem05,String[] savadddate,String[] savuptdate
		) {
			
			this.savid = savid;
			this.savcode = savcode;
			this.savno = savno;
			this.savname = savname;
			this.savstritem01 = savstritem01;
			this.savstritem02 = savstritem02;
			this.savstritem03 = savstritem03;
			this.savstritem04 = savstritem04;
			this.savstritem05 = savstritem05;
			this.savstritem06 = savstritem06;
			this.savstritem07 = savstritem07;
			this.savstritem08 = savstritem08;
			this.savstritem09 = savstritem09;
			this.savstritem10 = savstritem10;
			this.savstritem11 = savstritem11;
			this.savstritem12 = savstritem12;
			this.savstritem13 = savstritem13;
			this.savstritem14 = savstritem14;
			this.savstritem15 = savstritem15;
			this.savintitem01 = savintitem01;
			this.savintitem02 = savintitem02;
			this.savintitem03 = savintitem03;
			this.savintitem04 = savintitem04;
			this.savintitem05 = savintitem05;
			this.savintitem06 = savintitem06;
			this.savintitem07 = savintitem07;
			this.savintitem08 = savintitem08;
			this.savintitem09 = savintitem09;
			this.savintitem10 = savintitem10;
			this.savdecitem01 = savdecitem01;
			this.savdecitem02 = savdecitem02;
			this.savdecitem03 = savdecitem03;
			this.savdecitem04 = savdecitem04;
			this.savdecitem05 = savdecitem05;
			this.savadddate= savadddate;
			this.savuptdate = savuptdate;
			
		}

		public int[] getSavid() {

			return savid;
			
		}
	
		public String[] getSavcode() {

			return savcode;
			
		}
	
		public double[] getSavno() {

			return savno;
			
		}
	
		public String[] getSavname() {

			return savname;
			
		}

		public String[] getSavstritem01() {

			return savstritem01;
			
		}

		public String[] getSavstritem02() {

			return savstritem02;
			
		}

		public String[] getSavstritem03() {

			return savstritem03;
			
		}

		public String[] getSavstritem04() {

			return savstritem04;
			
		}

		public String[] getSavstritem05() {

			return savstritem05;
			
		}

		public String[] getSavstritem06() {

			return savstritem06;
			
		}

		public String[] getSavstritem07() {

			return savstritem07;
			
		}

		public String[] getSavstritem08() {

			return savstritem08;
			
		}

		public String[] getSavstritem09() {

			return savstritem09;
			
		}

		public String[] getSavstritem10() {

			return savstritem10;
			
		}

		public String[] getSavstritem11() {

			return savstritem11;
			
		}

		public String[] getSavstritem12() {

			return savstritem12;
			
		}

		public String[] getSavstritem13() {

			return savstritem13;
			
		}

		public String[] getSavstritem14() {

			return savstritem14;
			
		}

		public String[] getSavstritem15() {

			return savstritem15;
			
		}

		public int[] getSavintitem01() {

			return savintitem01;
			
		}

		public int[] getSavintitem02() {

			return savintitem02;
			
		}
		
		public int[] getSavintitem03() {

			return savintitem03;
			
		}

		public int[] getSavintitem04() {

			return savintitem04;
			
		}

		public int[] getSavintitem05() {

			return savintitem05;
			
		}

		public int[] getSavintitem06() {

			return savintitem06;
			
		}

		public int[] getSavintitem07() {

			return savintitem07;
			
		}

		public int[] getSavintitem08() {

			return savintitem08;
			
		}

		public int[] getSavintitem09() {

			return savintitem09;
			
		}

		public int[] getSavintitem10() {

			return savintitem10;
			
		}

		public double[] getSavdecitem01() {

			return savdecitem01;
			
		}

		public double[] getSavdecitem02() {

			return savdecitem02;
			
		}

		public double[] getSavdecitem03() {

			return savdecitem03;
			
		}

		public double[] getSavdecitem04() {

			return savdecitem04;
			
		}

		public double[] getSavdecitem05() {

			return savdecitem05;
			
		}

		public String[] getSavadddate() {

			return savadddate;
			
		}
	
		public String[] getSavuptdate() {

			return savuptdate;
			
		}

		/**
		 * Reads every cntltbl row whose code equals lnkcode, in order of no, into thirty-six
		 * column lists and copies them to arrays. Unlike the WAREKI read, it keeps every column,
		 * so the caller decides which item arrays matter for a given code.
		 */
		public DtCmbcntlData getCmbcntlData(String lnkcode) {
			
			DtCmbcntlData dtCntlData = null;
			
			ArrayList<Integer> lstid = new ArrayList<Integer>();
			ArrayList<String> lstcode = new ArrayList<String>();
			ArrayList<Double> lstno = new ArrayList<Double>();
			ArrayList<String> lstname = new ArrayList<String>();
			ArrayList<String> lststritem01 = new ArrayList<String>();
			ArrayList<String> lststritem02 = new ArrayList<String>();
			ArrayList<String> lststritem03 = new ArrayList<String>();
			ArrayList<String> lststritem04 = new ArrayList<String>();
			ArrayList<String> lststritem05 = new ArrayList<String>();
			ArrayList<String> lststritem06 = new ArrayList<String>();
			ArrayList<String> lststritem07 = new ArrayList<String>();
			ArrayList<String> lststritem08 = new ArrayList<String>();
			ArrayList<String> lststritem09 = new ArrayList<String>();
			ArrayList<String> lststritem10 = new ArrayList<String>();
			ArrayList<String> lststritem11 = new ArrayList<String>();
			ArrayList<String> lststritem12 = new ArrayList<String>();
			ArrayList<String> lststritem13 = new ArrayList<String>();
			ArrayList<String> lststritem14 = new ArrayList<String>();
			ArrayList<String> lststritem15 = new ArrayList<String>();
			ArrayList<Integer> lstintitem01 = new ArrayList<Integer>();
			ArrayList<Integer> lstintitem02 = new ArrayList<Integer>();
			ArrayList<Integer> lstintitem03 = new ArrayList<Integer>();
			ArrayList<Integer> lstintitem04 = new ArrayList<Integer>();
			ArrayList<Integer> lstintitem05 = new ArrayList<Integer>();
			ArrayList<Integer> lstintitem06 = new ArrayList<Integer>();
			ArrayList<Integer> lstintitem07 = new ArrayList<Integer>();
			ArrayList<Integer> lstintitem08 = new ArrayList<Integer>();
			ArrayList<Integer> lstintitem09 = new ArrayList<Integer>();
			ArrayList<Integer> lstintitem10 = new ArrayList<Integer>();
			ArrayList<Double> lstdecitem01 = new ArrayList<Double>();
			ArrayList<Double> lstdecitem02 = new ArrayList<Double>();
			ArrayList<Double> lstdecitem03 = new ArrayList<Double>();
			ArrayList<Double> lstdecitem04 = new ArrayList<Double>();
			ArrayList<Double> lstdecitem05 = new ArrayList<Double>();
			ArrayList<String> lstadddate = new ArrayList<String>();
			ArrayList<String> lstuptdate = new ArrayList<String>();

			try {

				cnSQLite = new CnSQLite();
				dbCntl = new DbCntl();
				rsCntl = null;
				
				// index 0 holds an empty entry
				lstid.add(0);
				lstcode.add("");
				lstno.add((double) 0);
				lstname.add("");
				lststritem01.add("");
				lststritem02.add("");
				lststritem03.add("");
				lststritem04.add("");
				lststritem05.add("");
				lststritem06.add("");
				lststritem07.add("");
				lststritem08.add("");
				lststritem09.add("");
				lststritem10.add("");
				lststritem11.add("");
				lststritem12.add("");
				lststritem13.add("");
				lststritem14.add("");
				lststritem15.add("");
				lstintitem01.add(0);
				lstintitem02.add(0);
				lstintitem03.add(0);
				lstintitem04.add(0);
				lstintitem05.add(0);
				lstintitem06.add(0);
				lstintitem07.add(0);
				lstintitem08.add(0);
				lstintitem09.add(0);
				lstintitem10.add(0);
				lstdecitem01.add((double) 0);
				lstdecitem02.add((double) 0);
				lstdecitem03.add((double) 0);
				lstdecitem04.add((double) 0);
				lstdecitem05.add((double) 0);
				lstadddate.add("");
				lstuptdate.add("");

				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				// Single quotes in lnkcode are doubled so that the literal stays closed: O'K is
				// sent as 'O''K'. String.valueOf turns a null lnkcode into the text null, so that
				// case searches for a code spelled null instead of throwing.
				sqlQuery += " code = '" + String.valueOf(lnkcode).replace("'", "''") + "'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";
				
				rsCntl = dbCntl.readSequential(sqlQuery,prgname);
				
				while(rsCntl != null) {
					
					lstid.add(rsCntl.getInt("id"));
					lstcode.add(rsCntl.getString("code"));
					lstno.add(rsCntl.getDouble("no"));
					lstname.add(rsCntl.getString("name"));
					lststritem01.add(rsCntl.getString("stritem01"));
					lststritem02.add(rsCntl.getString("stritem02"));
					lststritem03.add(rsCntl.getString("stritem03"));
					lststritem04.add(rsCntl.getString("stritem04"));
					lststritem05.add(rsCntl.getString("stritem05"));
					lststritem06.add(rsCntl.getString("stritem06"));
					lststritem07.add(rsCntl.getString("stritem07"));
					lststritem08.add(rsCntl.getString("stritem08"));
					lststritem09.add(rsCntl.getString("stritem09"));
					lststritem10.add(rsCntl.getString("stritem10"));
					lststritem11.add(rsCntl.getString("stritem11"));
					lststritem12.add(rsCntl.getString("stritem12"));
					lststritem13.add(rsCntl.getString("stritem13"));
					lststritem14.add(rsCntl.getString("stritem14"));
					lststritem15.add(rsCntl.getString("stritem15"));
					lstintitem01.add(rsCntl.getInt("intitem01"));
					lstintitem02.add(rsCntl.getInt("intitem02"));
					lstintitem03.add(rsCntl.getInt("intitem03"));
					lstintitem04.add(rsCntl.getInt("intitem04"));
					lstintitem05.add(rsCntl.getInt("intitem05"));
					lstintitem06.add(rsCntl.getInt("intitem06"));
					lstintitem07.add(rsCntl.getInt("intitem07"));
					lstintitem08.add(rsCntl.getInt("intitem08"));
					lstintitem09.add(rsCntl.getInt("intitem09"));
					lstintitem10.add(rsCntl.getInt("intitem10"));
					lstdecitem01.add(rsCntl.getDouble("decitem01"));
					lstdecitem02.add(rsCntl.getDouble("decitem02"));
					lstdecitem03.add(rsCntl.getDouble("decitem03"));
					lstdecitem04.add(rsCntl.getDouble("decitem04"));
					lstdecitem05.add(rsCntl.getDouble("decitem05"));
					// Both date columns are read as strings, so their format is whatever the table
					// stores.
					lstadddate.add(rsCntl.getString("adddate"));
					lstuptdate.add(rsCntl.getString("uptdate"));
					
					rsCntl = dbCntl.readNext(prgname);
					
				}

				savid = new int[lstid.size()];
				savcode = new String[lstcode.size()];
				savno = new double[lstno.size()];
				savname = new String[lstname.size()];
				savstritem01 = new String[lststritem01.size()];
				savstritem02 = new String[lststritem02.size()];
				savstritem03 = new String[lststritem03.size()];
				savstritem04 = new String[lststritem04.size()];
				savstritem05 = new String[lststritem05.size()];
				savstritem06 = new String[lststritem06.size()];
				savstritem07 = new String[lststritem07.size()];
				savstritem08 = new String[lststritem08.size()];
				savstritem09 = new String[lststritem09.size()];
				savstritem10 = new String[lststritem10.size()];
				savstritem11 = new String[lststritem11.size()];
				savstritem12 = new String[lststritem12.size()];
				savstritem13 = new String[lststritem13.size()];
				savstritem14 = new String[lststritem14.size()];
				savstritem15 = new String[lststritem15.size()];
				savintitem01 = new int[lstintitem01.size()];
				savintitem02 = new int[lstintitem02.size()];
				savintitem03 = new int[lstintitem03.size()];
				savintitem04 = new int[lstintitem04.size()];
				savintitem05 = new int[lstintitem05.size()];
				savintitem06 = new int[lstintitem06.size()];
				savintitem07 = new int[lstintitem07.size()];
				savintitem08 = new int[lstintitem08.size()];
				savintitem09 = new int[lstintitem09.size()];
				savintitem10 = new int[lstintitem10.size()];
				savdecitem01 = new double[lstdecitem01.size()];
				savdecitem02 = new double[lstdecitem02.size()];
				savdecitem03 = new double[lstdecitem03.size()];
				savdecitem04 = new double[lstdecitem04.size()];
				savdecitem05 = new double[lstdecitem05.size()];
				savadddate = new String[lstadddate.size()];
				savuptdate = new String[lstuptdate.size()];

				// Each of the 36 lists received one add per row plus the index-0 entry, so
				// lstid.size() is a valid bound for all of them.
				for(int i = 0;i < lstid.size();i++){
					
					savid[i] = lstid.get(i);
					savcode[i] = lstcode.get(i);
					savno[i] = lstno.get(i);
					savname[i] = lstname.get(i);
					savstritem01[i] = lststritem01.get(i);
					savstritem02[i] = lststritem02.get(i);
					savstritem03[i] = lststritem03.get(i);
					savstritem04[i] = lststritem04.get(i);
					savstritem05[i] = lststritem05.get(i);
					savstritem06[i] = lststritem06.get(i);
					savstritem07[i] = lststritem07.get(i);
					savstritem08[i] = lststritem08.get(i);
					savstritem09[i] = lststritem09.get(i);
					savstritem10[i] = lststritem10.get(i);
					savstritem11[i] = lststritem11.get(i);
					savstritem12[i] = lststritem12.get(i);
					savstritem13[i] = lststritem13.get(i);
					savstritem14[i] = lststritem14.get(i);
					savstritem15[i] = lststritem15.get(i);
					savintitem01[i] = lstintitem01.get(i);
					savintitem02[i] = lstintitem02.get(i);
					savintitem03[i] = lstintitem03.get(i);
					savintitem04[i] = lstintitem04.get(i);
					savintitem05[i] = lstintitem05.get(i);
					savintitem06[i] = lstintitem06.get(i);
					savintitem07[i] = lstintitem07.get(i);
					savintitem08[i] = lstintitem08.get(i);
					savintitem09[i] = lstintitem09.get(i);
					savintitem10[i] = lstintitem10.get(i);
					savdecitem01[i] = lstdecitem01.get(i);
					savdecitem02[i] = lstdecitem02.get(i);
					savdecitem03[i] = lstdecitem03.get(i);
					savdecitem04[i] = lstdecitem04.get(i);
					savdecitem05[i] = lstdecitem05.get(i);
					savadddate[i] = lstadddate.get(i);
					savuptdate[i] = lstuptdate.get(i);
	
				}
				
				dtCntlData = new DtCmbcntlData(
					savid,savcode,savno,savname,savstritem01,savstritem02,savstritem03,savstritem04,savstritem05,savstritem06,savstritem07,
					savstritem08,savstritem09,savstritem10,savstritem11,savstritem12,savstritem13,savstritem14,savstritem15,
					savintitem01,savintitem02,savintitem03,savintitem04,savintitem05,savintitem06,savintitem07,savintitem08,savintitem09,
					savintitem10,savdecitem01,savdecitem02,savdecitem03,savdecitem04,savdecitem05,savadddate,savuptdate
				);									
					
			}catch(Exception e){
				
				// Same handling as the other fetches: log, print the trace, and leave dtCntlData
				// null for the caller.
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
				
			}finally {
				
				dbCntl.closeDB(prgname);
				cnSQLite.closeCN();
				
			}
			
			return dtCntlData;

		}
		
	}
	
	/**
	 * Holder for all resttbl rows as four parallel arrays, plus scalar fields copied from a single
	 * jobgrouptbl row (id, short name and red, green and blue values). Unlike the other holders,
	 * its arrays start at row 0 with no empty entry.
	 */
	public class DtCmbrestData {
		
		private int[] savid;
		private int[] savkind;
		private int[] savdate;
		private int[] savweek;
		/**
		 * Scalars set once per fetch, from the kind 2 and code 1 jobgrouptbl row or from the
		 * fallback values.
		 */
		private int savjobid;
		private String savmark;
		private int savred;
		private int savgreen;
		private int savblue;
		
		public DtCmbrestData() {
			
		}
	
		public DtCmbrestData(int[] savid,int[] savkind,int[] savdate,int[] savweek,int savjobid,String savmark,int savred,
			int savgreen,int savblue
		) {
			
			this.savid = savid;
			this.savkind = savkind;
			this.savdate = savdate;
			this.savweek = savweek;
			this.savjobid = savjobid;
			this.savmark = savmark;
			this.savred = savred;
			this.savgreen = savgreen;
			this.savblue = savblue;
			
		}

		public int[] getSavid() {
			
			return savid;
			
		}
		
		public int[] getSavkind() {
			
			return savkind;
			
		}
		
		public int[] getSavdate() {
			
			return savdate;
			
		}
		
		public int[] getSavweek() {
			
			return savweek;
			
		}
		
		public int getSavjobid() {
			
			return savjobid;
			
		}

		public String getSavmark() {
			
			return savmark;
			
		}
		
		public int getSavred() {
			
			return savred;
			
		}
		
		public int getSavgreen() {
			
			return savgreen;
			
		}
		
		public int getSavblue() {
			
			return savblue;
			
		}
		
		/**
		 * Runs two queries against one connection using two table objects: first every resttbl row
		 * ordered by kind, date and week, then the jobgrouptbl row with kind 2 and code 1. An
		 * empty resttbl gives zero-length arrays, not null.
		 */
		public DtCmbrestData getCmbrestData() {
			
			DtCmbrestData dtCmbrestData = null;
			
			ArrayList<Integer> lstid = new ArrayList<Integer>();
			ArrayList<Integer> lstkind = new ArrayList<Integer>();
			ArrayList<Integer> lstdate = new ArrayList<Integer>();
			ArrayList<Integer> lstweek = new ArrayList<Integer>();
			
			try{

				cnSQLite = new CnSQLite();
				dbRest = new DbRest();
				dbJobgroup = new DbJobgroup();
				
				rsRest = null;
				rsJobgroup = null;
				
				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " resttbl AS rest";
				sqlQuery += " ORDER BY";
				sqlQuery += " kind,date,week";
				
				rsRest = dbRest.readSequential(sqlQuery,prgname);
				
				while(rsRest != null) {
					
					lstid.add(rsRest.getInt("id"));
					lstkind.add(rsRest.getInt("kind"));
					lstdate.add(rsRest.getInt("date"));
					lstweek.add(rsRest.getInt("week"));
					
					rsRest = dbRest.readNext(prgname);
					
				}
				
				// No index-0 entry is added here, so the array length equals the number of resttbl
				// rows exactly.
				savid = new int[lstid.size()];
				savkind = new int[lstkind.size()];
				savdate = new int[lstdate.size()];
				savweek = new int[lstweek.size()];
				
				for(int i = 0;i < lstid.size();i++){

					savid[i] = lstid.get(i);
					savkind[i] = lstkind.get(i);
					savdate[i] = lstdate.get(i);
					savweek[i] = lstweek.get(i);
		
				}
				
				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " jobgrouptbl AS jobgroup";
				sqlQuery += " WHERE";
				sqlQuery += "     kind = 2";
				sqlQuery += " AND code = 1";
				
				rsJobgroup = dbJobgroup.readSequential(sqlQuery,prgname);
				
				// Only the first returned row is read and readNext is not called, so any further
				// rows with the same kind and code are ignored.
				if(rsJobgroup != null) {

					savjobid = rsJobgroup.getInt("id");
					
					savmark = rsJobgroup.getString("shortname");
					savred = rsJobgroup.getInt("red");
					savgreen = rsJobgroup.getInt("green");
					savblue = rsJobgroup.getInt("blue");
					
				}else{
				
					// defaults when no holiday job group exists
					savjobid = 0;
					
					// Red, green and blue at 255 each make white; savjobid is 0 in this case,
					// which tells it apart from a row that was read.
					savmark = "Ｘ";
					savred = 255;
					savgreen = 255;
					savblue = 255;
					
				}
				
				// Built only after both queries finish; if the second query throws, the rest rows
				// already read are discarded and null is returned.
				dtCmbrestData = new DtCmbrestData(savid,savkind,savdate,savweek,savjobid,savmark,savred,savgreen,savblue);
				
			}catch(Exception e){
				
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
				
			}finally {
				
				// Both table objects are closed before the shared connection.
				dbRest.closeDB(prgname);
				dbJobgroup.closeDB(prgname);
				cnSQLite.closeCN();
				
			}
			
			return dtCmbrestData;

		}
	
	}

}
