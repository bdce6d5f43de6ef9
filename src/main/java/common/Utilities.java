/*
 * Static helpers used across the app. Fixed-point integers become decimal strings, tagged binary
 * fields are read from a DataInputStream, timestamps become clock text, and some string checks and
 * splits sit alongside. The rest drives Android UI from any thread: it sends progress codes to
 * AppConstants.popup.progressHandler, or starts short-lived threads with their own Looper to show
 * dialogs, toasts and notifications. The portfolio entry flow shares state through static fields.
 * createdialog builds the dialog, stores it in alertPopup and the BUY/SELL button in transButton,
 * and its OK handler calls validateAndAddToPortfolio, which cancels alertPopup once a request is
 * sent.
 */
package common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;
import com.pelvelor.android.ui.AlertHistory;
import com.pelvelor.android.ui.Flip3DAnimation;
import com.pelvelor.android.ui.ListViewAdapter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Utilities 
{
	/**
	 * Chooser dialog built by the transaction button's click handler in createdialog; each click
	 * builds and stores a new one.
	 */
	static AlertDialog alert; 
	/**
	 * List view of that chooser, captured when it is shown so its adapter can be replaced.
	 */
	static ListView listview1 ; 
	//Popup 
	static AlertDialog alertPopup = null;
	/**
	 * Choices offered by the transaction button; createdialog treats the text of index 0 as a buy,
	 * and any other text makes quantity and price negative.
	 */
	static String[] trans ={"BUY" ,"SELL"};
	/**
	 * Shared by createdialog's handlers and reassigned every time a dialog is built, so OK reads
	 * whichever button was created last.
	 */
	static Button transButton ;
	
	/**
	 * Writes to standard output rather than the Android log; showLog is the Log.d route.
	 */
	public static void printLog(String l_strValue)
	{
		System.out.println(l_strValue);
	}
	
	/**
	 * Inserts a decimal point ipDivisionFactor digits from the right of ipValue's digit string, so
	 * 12345 with factor 2 gives "123.45", and pads small values, so 5 with factor 2 gives "0.05".
	 * Zero gives "", factors outside 0 to 9 give "", and a negative value gives "" when
	 * ipSegmentId is 3 or 4; otherwise the minus sign is carried into the result. Any exception is
	 * logged and turns the result into "".
	 */
	public static String ConvertToDecimal(long ipValue , int ipDivisionFactor, int ipSegmentId)
	{
		StringBuffer strOutput = new StringBuffer("");
		String strNegativeSign = "";
		String strTemp = "";

		// Starts as the full signed digit text; the sign is split off below so each case works on
		// bare digits.
		String strWholeNumber = Long.toString(ipValue);
		try  {

			// Zero formats to an empty field, not to "0" or "0.00".
			if(ipValue == 0)
			{
				strWholeNumber = "";
			}
			else
			{
				if( ipValue  < 0 ) 
				{
					// Segments 3 and 4 never show negative values; getNetChgValue passes positive
					// differences for them and adds the sign itself.
					if(ipSegmentId == 3 || ipSegmentId == 4)
					{
						return "";
					}
					else
					{
						// Long.toString of a negative value always begins with '-', so the first
						// character is the sign and the rest are the digits; Long.MIN_VALUE splits
						// the same way.
						strNegativeSign = strWholeNumber.substring(0 , 1);
						strWholeNumber = strWholeNumber.substring(1);
					}
				}
				// Counts digits without the sign; this decides whether the value has a whole part
				// for the chosen factor.
				int iLength = strWholeNumber.length();
				// Cases 1 to 9 share one body and differ only in the factor; factor 0 returns
				// strWholeNumber as it stands after the sign step.
				switch(ipDivisionFactor)
				{
				case 0:
					break;
				case 1:
					{
						// More digits than the factor: the leading iLength − factor digits form
						// the whole part and the last factor digits the fraction, e.g. "12345"
						// with factor 2 gives "123" + "." + "45".
						if(iLength > ipDivisionFactor)
						{
							strOutput.append(strNegativeSign);
							strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
							strOutput.append(".");
							strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
							strTemp = strOutput.toString();
							// The fraction here always has exactly ipDivisionFactor digits, so
							// this test can only pass in cases 6 to 9, and then it drops one pair
							// of trailing zeros.
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
							strWholeNumber = strOutput.toString();
						}
						else
						{
							// No more digits than the factor means the value is below one, so "0."
							// and factor − iLength zeros come before the digits: 7 with factor 3
							// gives "0.007", and -7 in another segment gives "-0.007".
							strOutput.append(strNegativeSign);
							strOutput.append("0.");
							for(int i=0; i < ipDivisionFactor - iLength; i++)
							{
								strOutput.append("0");
							}
							strOutput.append(strWholeNumber);
							strWholeNumber = strOutput.toString();
						}
					}
						break;
				case 2:
					{
						if(iLength > ipDivisionFactor)
						{
							strOutput.append(strNegativeSign);
							strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
							strOutput.append(".");
							strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
							strTemp = strOutput.toString();
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
							strWholeNumber = strOutput.toString();
						}
						else
						{
							strOutput.append(strNegativeSign);
							strOutput.append("0.");
							for(int i=0; i < ipDivisionFactor - iLength; i++)
							{
								strOutput.append("0");
							}
							strOutput.append(strWholeNumber);
							strWholeNumber = strOutput.toString();
						}
					}
					break;
				case 3:
					{
						if(iLength > ipDivisionFactor)
						{
							strOutput.append(strNegativeSign);
							strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
							strOutput.append(".");
							strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
							strTemp = strOutput.toString();
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
							strWholeNumber = strOutput.toString();
						}
						else
						{
							strOutput.append(strNegativeSign);
							strOutput.append("0.");
							for(int i=0; i < ipDivisionFactor - iLength; i++)
							{
								strOutput.append("0");
							}
							strOutput.append(strWholeNumber);
							strWholeNumber = strOutput.toString();
						}
					}
					break;
				case 4:
					{

						if(iLength > ipDivisionFactor)
						{
							strOutput.append(strNegativeSign);
							strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
							strOutput.append(".");
							strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
							strTemp = strOutput.toString();
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
							strWholeNumber = strOutput.toString();
						}
						else
						{
							strOutput.append(strNegativeSign);
							strOutput.append("0.");
							for(int i=0; i < ipDivisionFactor - iLength; i++)
							{
								strOutput.append("0");
							}
							strOutput.append(strWholeNumber);
							strWholeNumber = strOutput.toString() ;
						}
					}
					break;
				case 5:
					{
						if(iLength > ipDivisionFactor)
						{
							strOutput.append(strNegativeSign);
							strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
							strOutput.append(".");
							strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
							strTemp = strOutput.toString();
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
							strWholeNumber = strOutput.toString();
						}
						else
						{
							strOutput.append(strNegativeSign);
							strOutput.append("0.");
							for(int i=0; i < ipDivisionFactor - iLength; i++)
							{
								strOutput.append("0");
							}
							strOutput.append(strWholeNumber);
							strWholeNumber = strOutput.toString();
						}

					}
					break;
					case 6:
					{
						if(iLength > ipDivisionFactor)
						{
							strOutput.append(strNegativeSign);
							strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
							strOutput.append(".");
							strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
							strTemp = strOutput.toString();
							// With factor 6, 123456700 gives "123.456700" and is trimmed once to
							// "123.4567", while 123450000 gives "123.450000" and becomes
							// "123.4500"; only a single pair of zeros is ever removed.
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
							strWholeNumber = strOutput.toString();

						}
						else
						{
							strOutput.append(strNegativeSign);
							strOutput.append("0.");
							for(int i=0; i < ipDivisionFactor - iLength; i++)
							{
								strOutput.append("0");
							}
							strOutput.append(strWholeNumber);
							strWholeNumber = strOutput.toString();
						}

					}
						break;
					case 7:
						{
							if(iLength > ipDivisionFactor)
							{
								strOutput.append(strNegativeSign);
								strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
								strOutput.append(".");
								strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
								strTemp = strOutput.toString();
								if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
								{
									strTemp =strTemp.substring(0, strTemp.length()-2);
									strOutput = new StringBuffer(strTemp);
								}
								strWholeNumber = strOutput.toString();

							}
							else
							{
								strOutput.append(strNegativeSign);
								strOutput.append("0.");
								for(int i=0; i < ipDivisionFactor - iLength; i++)
								{
									strOutput.append("0");
								}
								strOutput.append(strWholeNumber);
								strWholeNumber = strOutput.toString();
							}

						}
						break;
					case 8:
						{
							if(iLength > ipDivisionFactor)
							{
								strOutput.append(strNegativeSign);
								strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
								strOutput.append(".");
								strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
								strTemp = strOutput.toString();
								if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
								{
									strTemp =strTemp.substring(0, strTemp.length()-2);
									strOutput = new StringBuffer(strTemp);
								}
								strWholeNumber = strOutput.toString();

							}
							else
							{
								strOutput.append(strNegativeSign);
								strOutput.append("0.");
								for(int i=0; i < ipDivisionFactor - iLength; i++)
								{
									strOutput.append("0");
								}
								strOutput.append(strWholeNumber);
								strWholeNumber = strOutput.toString();
							}

						}
						break;
					case 9:
						{
							if(iLength > ipDivisionFactor)
							{
								strOutput.append(strNegativeSign);
								strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
								strOutput.append(".");
								strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
								strTemp = strOutput.toString();
								if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
								{
									strTemp =strTemp.substring(0, strTemp.length()-2);
									strOutput = new StringBuffer(strTemp);
								}
								strWholeNumber = strOutput.toString();

							}
							else
							{
								strOutput.append(strNegativeSign);
								strOutput.append("0.");
								for(int i=0; i < ipDivisionFactor - iLength; i++)
								{
									strOutput.append("0");
								}
								strOutput.append(strWholeNumber);
								strWholeNumber = strOutput.toString();
							}

						}
						break;
					// Factors below 0 or above 9 reach here with strOutput still empty, so the
					// result is "".
					default:
					{
						return strOutput.toString();
					}
				}

			}
			}catch (Exception e) {
			// Any exception from the substring arithmetic ends as an empty result, with the input
			// logged through printLog.
			strWholeNumber = "";
			
			printLog("ConvertToDecimal " + e.toString() + " Input " + ipValue);
		}
		return strWholeNumber;
	
}
	
	
	
/**
 * Moves the point in ipValue's Float.toString text ipDivisionFactor places to the left and keeps
 * only one digit after it: 1234.5f with factor 2 gives "12.3". Zero, factors outside 0 to 9, and
 * negatives in segments 3 and 4 give "", as in the long variant.
 */
public static String ConvertToDecimal(float ipValue , int ipDivisionFactor, int ipSegmentId)
{
	StringBuffer strOutput = new StringBuffer("");
	String strNegativeSign = "";
	String strTemp = "";
	String strWholeNumber = Float.toString(ipValue);
	try 
	{
		if(ipValue == 0)
		{
			strWholeNumber = "";
		}
		else
		{
			if( ipValue  < 0 ) 
			{
				if(ipSegmentId == 3 || ipSegmentId == 4)
				{
					return "";
				}
				else
				{
					strNegativeSign = strWholeNumber.substring(0 , 1);
					strWholeNumber = strWholeNumber.substring(1);
				}
			}
			// Unlike the long variant, iLength is the position of the point, which is the count of
			// whole digits, e.g. 4 for "1234.5"; Float.toString switches to exponent form for
			// large values such as 1.0E7, where this count is 1.
			int iLength = strWholeNumber.indexOf(".");
			// Cases 1 to 9 repeat one body; factor 0 returns the Float text as it stands after the
			// sign step, point included.
			switch(ipDivisionFactor)
			{
			case 0:
				break;
			case 1:
				{
					if(iLength > ipDivisionFactor)
					{							
						strOutput.append(strNegativeSign);
						strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
						strOutput.append(".");
						// Appends one character only, the digit at iLength − factor, so "1234.5"
						// with factor 2 gets "3" and the digits after it are dropped.
						strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor, iLength - ipDivisionFactor + 1));
						strTemp = strOutput.toString();
						if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
						{
							strTemp =strTemp.substring(0, strTemp.length()-2);
							strOutput = new StringBuffer(strTemp);
						}
						strWholeNumber = strOutput.toString();
						}
					else
					{							
						strOutput.append(strNegativeSign);
						strOutput.append("0.");
						for(int i=0; i < ipDivisionFactor - iLength; i++)
						{
							strOutput.append("0");
						}								
						strOutput.append(strWholeNumber);
						strWholeNumber = strOutput.toString();
					}
				}
					break;
			case 2:
				{	
					if(iLength > ipDivisionFactor)
					{
						strOutput.append(strNegativeSign);
						strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
						strOutput.append(".");
						strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor, iLength - ipDivisionFactor + 1));
						strTemp = strOutput.toString();
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
						strWholeNumber = strOutput.toString();
					}
					else
					{							
						strOutput.append(strNegativeSign);
						strOutput.append("0.");
						for(int i=0; i < ipDivisionFactor - iLength; i++)
						{
							strOutput.append("0");
						}									
						strOutput.append(strWholeNumber);
						strWholeNumber = strOutput.toString();
					}
				}
				break;
			case 3:
				{
						if(iLength > ipDivisionFactor)
						{
							strOutput.append(strNegativeSign);
							strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
							strOutput.append(".");
							strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor, iLength - ipDivisionFactor + 1));
							strTemp = strOutput.toString();
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
							strWholeNumber = strOutput.toString();
						}
						else
						{								
							strOutput.append(strNegativeSign);
							strOutput.append("0.");
							for(int i=0; i < ipDivisionFactor - iLength; i++)
							{
								strOutput.append("0");
							}									
							strOutput.append(strWholeNumber);
							strWholeNumber = strOutput.toString();
						}								

				}
				break;
			case 4:
				{	
					if(iLength > ipDivisionFactor)
					{
						strOutput.append(strNegativeSign);
						strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
						strOutput.append(".");
						strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor, iLength - ipDivisionFactor + 1));
						strTemp = strOutput.toString();
						if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
						{
							strTemp =strTemp.substring(0, strTemp.length()-2);
							strOutput = new StringBuffer(strTemp);
						}
						strWholeNumber = strOutput.toString();
					}
					else
					{							
						strOutput.append(strNegativeSign);
						strOutput.append("0.");
						for(int i=0; i < ipDivisionFactor - iLength; i++)
						{
							strOutput.append("0");
						}									
						strOutput.append(strWholeNumber);
						strWholeNumber = strOutput.toString();
					}
				}
				break;
			case 5:
				{
					if(iLength > ipDivisionFactor)
					{
						strOutput.append(strNegativeSign);
						strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
						strOutput.append(".");
						strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor, iLength - ipDivisionFactor + 1));
						strTemp = strOutput.toString();
						if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
						{
							strTemp =strTemp.substring(0, strTemp.length()-2);
							strOutput = new StringBuffer(strTemp);
						}
						strWholeNumber = strOutput.toString();
					}
					else
					{							
						strOutput.append(strNegativeSign);
						strOutput.append("0.");
						for(int i=0; i < ipDivisionFactor - iLength; i++)
						{
							strOutput.append("0");
						}								
						strOutput.append(strWholeNumber);
						strWholeNumber = strOutput.toString();
					}

				}
				break;
				case 6:
				{
					if(iLength > ipDivisionFactor)
					{
						strOutput.append(strNegativeSign);
						strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
						strOutput.append(".");
						strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor, iLength - ipDivisionFactor + 1));
						strTemp = strOutput.toString();
						if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
						{
							strTemp =strTemp.substring(0, strTemp.length()-2);
							strOutput = new StringBuffer(strTemp);
						}
						strWholeNumber = strOutput.toString();
					}
					else
					{							
						strOutput.append(strNegativeSign);
						strOutput.append("0.");
						for(int i=0; i < ipDivisionFactor - iLength; i++)
						{
							strOutput.append("0");
						}									
						strOutput.append(strWholeNumber);
						strWholeNumber = strOutput.toString();
					}

				}
					break;
				case 7:
					{
						if(iLength > ipDivisionFactor)
						{
							strOutput.append(strNegativeSign);
							strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
							strOutput.append(".");
							strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor, iLength - ipDivisionFactor + 1));
							strTemp = strOutput.toString();
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
							strWholeNumber = strOutput.toString();
						}
						else
						{							
							strOutput.append(strNegativeSign);
							strOutput.append("0.");
							for(int i=0; i < ipDivisionFactor - iLength; i++)
							{
								strOutput.append("0");
							}									
							strOutput.append(strWholeNumber);
							strWholeNumber = strOutput.toString();
						}

					}
					break;
				case 8:
					{
						if(iLength > ipDivisionFactor)
						{
							strOutput.append(strNegativeSign);
							strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
							strOutput.append(".");
							strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor, iLength - ipDivisionFactor + 1));
							strTemp = strOutput.toString();
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
							strWholeNumber = strOutput.toString();
						}
						else
						{							
							strOutput.append(strNegativeSign);
							strOutput.append("0.");
							for(int i=0; i < ipDivisionFactor - iLength; i++)
							{
								strOutput.append("0");
							}									
							strOutput.append(strWholeNumber);
							strWholeNumber = strOutput.toString();
						}

					}
					break;
				case 9:
					{
						if(iLength > ipDivisionFactor)
						{
							strOutput.append(strNegativeSign);
							strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
							strOutput.append(".");
							strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor, iLength - ipDivisionFactor + 1));
							strTemp = strOutput.toString();
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
							strWholeNumber = strOutput.toString();
						}
						else
						{							
							strOutput.append(strNegativeSign);
							strOutput.append("0.");
							for(int i=0; i < ipDivisionFactor - iLength; i++)
							{
								strOutput.append("0");
							}									
							strOutput.append(strWholeNumber);
							strWholeNumber = strOutput.toString();
						}

					}
					break;
					default:
					{
						// As in the long variant, an unsupported factor returns the still-empty
						// buffer.
						return strOutput.toString();
					}
				}

			}
			}catch (Exception e) {
			// Exceptions yield "" and the input is logged.
			strWholeNumber = "";
			
			printLog("ConvertToDecimal " + e.toString() + " Input " + ipValue);
		}
		return strWholeNumber;
	
}
	
	/**
	 * For a multiplier of 10 or more, counts how many divisions by 10 it takes to reach 1, so 100
	 * gives 2 and 10000 gives 4; below 10 the value itself is returned, so 1 gives 1. The loop
	 * ends only when the quotient is exactly 1, so the input must be a power of ten.
	 */
	public static int getDecimalLocator(long f_nPriceMultiplier)
		{
		int lnCount=0;
		if(f_nPriceMultiplier<10)
		{
			lnCount = (int) f_nPriceMultiplier;
		}
		else
		{	
			do
			{
				lnCount+=1;
				f_nPriceMultiplier = f_nPriceMultiplier / 10;
			}while (f_nPriceMultiplier != 1);
		}

		return lnCount;
	
	}

	/**
	 * This is the double variant. For factors 1-7 it splits the digits of the whole part, like
	 * the long version, so any fraction of ipValue is dropped. It handles
	 * factors 0-7 only; 8 and 9 fall to default and return "".
	 */
	public static String ConvertToDecimal(double ipValue , int ipDivisionFactor, int ipSegmentId)
	{
		
		StringBuffer strOutput = new StringBuffer("");
		String strNegativeSign = "";
		String strTemp = "";
		// This Double.toString text is the result only for factor 0, e.g. 12.5 returns "12.5".
		String strWholeNumber = Double.toString(ipValue);
		try {
		
		
		if(ipValue == 0)
		{
			strWholeNumber = "";
		}
		else
		{
			if( ipValue  < 0 ) 
			{
				if(ipSegmentId == 3 || ipSegmentId == 4)
						{
							return "";
						}
						else
						{
							strNegativeSign = strWholeNumber.substring(0 , 1);
							strWholeNumber = strWholeNumber.substring(1);
						}
			}
			if(ipDivisionFactor != 0)
			{
				// The sign is already held in strNegativeSign, so only the digits of the magnitude
				// are wanted; the cast truncates toward zero, so -123.9 with factor 2 gives digits
				// "123" and then "-1.23".
				strWholeNumber = Long.toString((long) Math.abs(ipValue));
			}
			// Counts whole digits only, e.g. 5.0 with factor 3 becomes "5" and then "0.005".
			int iLength = strWholeNumber.length();
			switch(ipDivisionFactor)
			{
			case 0:
				break;
			case 1:
				{
					if(iLength > ipDivisionFactor)
					{
						strOutput.append(strNegativeSign);
						strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
						strOutput.append(".");
						strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
						strTemp = strOutput.toString();
						if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
						{
							strTemp =strTemp.substring(0, strTemp.length()-2);
							strOutput = new StringBuffer(strTemp);
						}
						strWholeNumber = strOutput.toString();
					}
					else
					{
						strOutput.append(strNegativeSign);
						strOutput.append("0.");
						for(int i=0; i < ipDivisionFactor - iLength; i++)
						{
							strOutput.append("0");
						}
						strOutput.append(strWholeNumber);
						strWholeNumber = strOutput.toString();
					}
				}
					break;
			case 2:
				{
					if(iLength > ipDivisionFactor)
					{
						strOutput.append(strNegativeSign);
						strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
						strOutput.append(".");
						strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
						strTemp = strOutput.toString();
						if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
						{
							strTemp =strTemp.substring(0, strTemp.length()-2);
							strOutput = new StringBuffer(strTemp);
						}
						strWholeNumber = strOutput.toString();
					}
					else
					{
						strOutput.append(strNegativeSign);
						strOutput.append("0.");
						for(int i=0; i < ipDivisionFactor - iLength; i++)
						{
							strOutput.append("0");
						}
						strOutput.append(strWholeNumber);
						strWholeNumber = strOutput.toString();
					}
				}
				break;
			case 3:
				{
					if(iLength > ipDivisionFactor)
					{
						strOutput.append(strNegativeSign);
						strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
						strOutput.append(".");
						strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
						strTemp = strOutput.toString();
						if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
						{
							strTemp =strTemp.substring(0, strTemp.length()-2);
							strOutput = new StringBuffer(strTemp);
						}
						strWholeNumber = strOutput.toString();
					}
					else
					{
						strOutput.append(strNegativeSign);
						strOutput.append("0.");
						for(int i=0; i < ipDivisionFactor - iLength; i++)
						{
							strOutput.append("0");
						}
						strOutput.append(strWholeNumber);
						strWholeNumber = strOutput.toString();
					}

				}
				break;
			case 4:
				{
					
					if(iLength > ipDivisionFactor)
					{
						strOutput.append(strNegativeSign);
						strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
						strOutput.append(".");
						strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
						strTemp = strOutput.toString();
						if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
						{
							strTemp =strTemp.substring(0, strTemp.length()-2);
							strOutput = new StringBuffer(strTemp);
						}
						strWholeNumber = strOutput.toString();
					}
					else
					{
						strOutput.append(strNegativeSign);
						strOutput.append("0.");
						for(int i=0; i < ipDivisionFactor - iLength; i++)
						{
							strOutput.append("0");
						}
						strOutput.append(strWholeNumber);
						strWholeNumber = strOutput.toString();
					}
				}
				break;
			case 5:
				{
					if(iLength > ipDivisionFactor)
					{
						strOutput.append(strNegativeSign);
						strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
						strOutput.append(".");
						strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
						strTemp = strOutput.toString();
						if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
						{
							strTemp =strTemp.substring(0, strTemp.length()-2);
							strOutput = new StringBuffer(strTemp);
						}
						strWholeNumber = strOutput.toString();
					}
					else
					{
						strOutput.append(strNegativeSign);
						strOutput.append("0.");
						for(int i=0; i < ipDivisionFactor - iLength; i++)
						{
							strOutput.append("0");
						}
						strOutput.append(strWholeNumber);
						strWholeNumber = strOutput.toString();
					}

				}
				break;
				case 6:
				{
					if(iLength > ipDivisionFactor)
					{
						strOutput.append(strNegativeSign);
						strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
						strOutput.append(".");
						strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
						strTemp = strOutput.toString();
						if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
						{
							strTemp =strTemp.substring(0, strTemp.length()-2);
							strOutput = new StringBuffer(strTemp);
						}
						strWholeNumber = strOutput.toString();

					}
					else
					{
						strOutput.append(strNegativeSign);
						strOutput.append("0.");
						for(int i=0; i < ipDivisionFactor - iLength; i++)
						{
							strOutput.append("0");
						}
						strOutput.append(strWholeNumber);
						strWholeNumber = strOutput.toString();
					}

				}
					break;
				case 7:
					{
						if(iLength > ipDivisionFactor)
						{
							strOutput.append(strNegativeSign);
							strOutput.append(strWholeNumber.substring(0, iLength - ipDivisionFactor));
							strOutput.append(".");
							strOutput.append(strWholeNumber.substring(iLength - ipDivisionFactor ));
							strTemp = strOutput.toString();
							if(strWholeNumber.substring(iLength - ipDivisionFactor ).length() >5 && strTemp.endsWith("00") )
							{
								strTemp =strTemp.substring(0, strTemp.length()-2);
								strOutput = new StringBuffer(strTemp);
							}
							strWholeNumber = strOutput.toString();

						}
						else
						{
							strOutput.append(strNegativeSign);
							strOutput.append("0.");
							for(int i=0; i < ipDivisionFactor - iLength; i++)
							{
								strOutput.append("0");
							}
							strOutput.append(strWholeNumber);
							strWholeNumber = strOutput.toString();
						}

					}
					break;
					default:
					{
						// Factors 8, 9 and any other unsupported value come here with nothing
						// appended.
						return strOutput.toString();
					}
				}

			}
			}catch (Exception e) {
			// Exceptions yield "" and the input is logged.
			strWholeNumber = "";
			
			printLog("ConvertToDecimal " + e.toString() + " Input " + ipValue);
		}
		return strWholeNumber;
		
	}	
	
	
	/**
	 * Zero and negative values become an empty field instead of a number.
	 */
	public static String ToString(int ipValue)
	{
		if(ipValue <= 0)
		{
			return "";
		}
		return Integer.toString(ipValue);
		
	}

	/**
	 * Non-positive values become ""; others use Double.toString, so 3 prints "3.0" and 2.5 prints
	 * "2.5".
	 */
	public static String ToString(double ipValue) 
	{
		if(ipValue <= 0)
		{
			return "";
		}
		return Double.toString(ipValue);
		
	}

	/**
	 * Formats with the default locale's number pattern, which groups thousands and keeps at most
	 * three fraction digits, so 1234.5 prints "1,234.5" in an English locale. Zero and negatives
	 * give "".
	 */
	public static  String ToStringQty(double ipValue) 
	{
		
		DecimalFormat df = new DecimalFormat();
		// The point is left out when no fraction remains, so 10.0 prints "10".
		df.setDecimalSeparatorAlwaysShown(false);
		if(ipValue <= 0)
		{
			return "";
		}
		return df.format(ipValue);
		
	}

	/**
	 * Returns false at the first character outside the allowed set and true otherwise, including
	 * for an empty string. Digits are always allowed; iDot 0 adds ASCII letters, iDot 1 adds only
	 * '.', and any other iDot allows digits alone. So "12.5" passes with iDot 1 but not 0, and
	 * "A1" passes only with 0. A null source throws.
	 */
	public static boolean isAlphaNumeric(String strSource , int iDot)
	{
		boolean bAlpha = false; 
		boolean bNumber = false; 
		boolean bOutput = false; 
		char[] strTemp ;
		
		strTemp = strSource.toCharArray();
		
		for(int i=0; i< strSource.length(); i++)
		{
			bAlpha = false; 
			bNumber = false; 
				
			// Non-short-circuit & is used, but both sides are plain comparisons, so the outcome is
			// the same as &&.
			if((strTemp[i] >= '0' ) & (strTemp[i] <= '9' ) )
			{
				bNumber = true; 
			}
			if(iDot == 0)
			{
				if((strTemp[i] >= 'A' ) & (strTemp[i] <= 'Z' ) )
				{
					bAlpha = true; 
				}
				if((strTemp[i] >= 'a' ) & (strTemp[i] <= 'z' ) )
				{
					bAlpha = true;
				}
			}
			else if(iDot == 1)
			{
				if(strTemp[i] == '.')
				{
					bAlpha = true;
				}
			}
			// When iDot is 1, bAlpha means "is a dot", not "is a letter".
			bOutput = bAlpha | bNumber;
			if( !bOutput)
			{
				return false;
			}
			
		}
		
		return true;
	}

	/**
	 * Cuts strSource at each occurrence of strDlmter and keeps empty pieces, so "a,,b," gives "a",
	 * "", "b", "". Only one character is skipped after each match, so the delimiter must be a
	 * single character. Text without the delimiter gives a one-element array; any exception is
	 * printed and null is returned.
	 */
	public static String[] split(String strSource , String strDlmter)
	{
		String strTemp;
		int i;
		// Starting capacity of the piece buffer; it is doubled below whenever it fills.
		int iArraySize = 32;
		int arrayIndex = 0;
		String strTempArray[] = new String[iArraySize];
		String strOutput[] = null;
		try
		{
			strTemp = strSource;
			while( true )
			{
			    if((i = strTemp.indexOf(strDlmter)) >=0 )
				{
			    	strTempArray[arrayIndex] = strTemp.substring(0,i);
					strTemp = strTemp.substring(i + 1 ,strTemp.length());
					arrayIndex++;
					// grow the buffer once it is full
					if(arrayIndex == iArraySize)
					{
						// Growing as soon as the count reaches capacity means the write after the
						// loop at arrayIndex always has room; after 32 pieces the buffer becomes
						// 64.
						iArraySize = arrayIndex * 2;
						String temp[] = new String[iArraySize];
						System.arraycopy(strTempArray, 0, temp, 0, arrayIndex);
						strTempArray = temp;
					}
				}
				else
				{
					strTempArray[arrayIndex] = strTemp;
					break;
				}
			}
			// arrayIndex + 1 counts the delimited pieces plus the tail written when no delimiter
			// remains.
			strOutput = new String[arrayIndex + 1];
			for(i = 0; i <= arrayIndex; i++)
			{
				strOutput[i] = strTempArray[i];
			}
			return strOutput;
		}
		catch (Exception e) 
		{
			System.out.println("Split " + e.toString());
		}
		return strOutput;
	}

	/**
	 * Decodes a byte field as UTF-8, falling back to the platform charset if that throws, then
	 * cuts at the first NUL and trims whitespace, so the bytes of "AB " followed by zero bytes
	 * give "AB".
	 */
	static public String RemoveNull(byte[] f_btTemp)
	{
		
		String l_strTemp ;
		
		try
		{
			l_strTemp = new String(f_btTemp , "UTF-8");	
			
		}
		catch (Exception e) 
		{
			l_strTemp = new String(f_btTemp);
		}
		// Everything from the first NUL on is dropped, even if non-zero bytes follow it.
		if(l_strTemp.indexOf((char) 0) >=0 )
		{
			l_strTemp = l_strTemp.substring(0, l_strTemp.indexOf(0));
		}
		l_strTemp = l_strTemp.trim();
		
		return l_strTemp;
		
	}

	/**
	 * The low three bits of f_nmsgDataType choose the width to read (1 byte, 2 bytes, 4 bytes,
	 * skip 8 bytes, or 8 bytes for codes 1 to 5), and the bits above act as a flag that adds
	 * f_nBaseValue when their magnitude is exactly 1. So 11 (binary 1011) reads an int and adds
	 * the base, while 3 reads an int alone. Codes 0, 6 and 7 read nothing and give 0, plus the
	 * base if flagged.
	 */
	public static long processDataType(DataInputStream l_objDataInputStream, int f_nmsgDataType,int f_nBaseValue)
	{
		long msgDataLength = 0;
		
		int l_tempValue = f_nmsgDataType >> 3;
		// Equivalent to f_nmsgDataType & 7, because the arithmetic shift rounds down: -5 >> 3 is
		// -1, and -5 − (-8) is 3.
		int l_nmsgDataType = f_nmsgDataType - (l_tempValue << 3);
		try
		{
			switch(l_nmsgDataType)
			{
				case 1:{
					// readByte and readShort are signed, so a byte of 0xFF comes back as -1 before
					// any base is added.
					msgDataLength = (long)l_objDataInputStream.readByte();
					break;
				}
				case 2:{
					msgDataLength = (long)l_objDataInputStream.readShort();
					break;
				}
				case 3:{
					msgDataLength = (long)l_objDataInputStream.readInt();
					break;
				}
				case 4:{
					// Eight bytes are passed over without decoding; the result for this code is 0.
					l_objDataInputStream.skip(8);
					msgDataLength = 0;
					break;
				}
				case 5:{
					msgDataLength = l_objDataInputStream.readLong();
					break;
				}
			}
		} 
		catch (IOException e)
		{
			// After a read failure the result is 0, but the base can still be added below.
			msgDataLength = 0;
			e.printStackTrace();
		}
		// Negating makes -5 (upper part -1) flagged just like 11 (upper part 1); upper parts other
		// than ±1 add nothing.
		if(l_tempValue <0)
		{
			l_tempValue = -l_tempValue;
		}
		if(l_tempValue == 1)
		{
			msgDataLength = msgDataLength + f_nBaseValue ;
		}
		return msgDataLength;
	}	

	/**
	 * Reads exactly one 8-byte double whatever the type code, adds no base, and returns 0 on
	 * IOException.
	 */
	public static double processDataTypeDouble(DataInputStream l_objDataInputStream, int f_nmsgDataType,int f_nBaseValue)
	{
		double l_msgDataLength = 0;
		
		try
		{
			
					l_msgDataLength = l_objDataInputStream.readDouble();
			
		} 
		catch (IOException e)
		{
			l_msgDataLength = 0;
			e.printStackTrace();
		}
		return l_msgDataLength;
	}	

	/**
	 * Adds 315513000 seconds to f_nMsgTimeStamp, converts to milliseconds, adds 19,800,000 ms (5 h
	 * 30 min), and reads the clock fields in GMT, so an input of 0 gives "00:00:00". Each field is
	 * zero-padded to two digits; "Fail" is returned if formatting throws.
	 */
	public static String GetFormattedTime(int f_nMsgTimeStamp)
	{
		String retTime="Fail";
		long l_ntemp = 0;
		String l_strHours ;
		String l_strMinutes ;
		String l_strSeconds ;
		
		// The L suffix makes the sum a long, so multiplying by 1000 cannot overflow an int.
		l_ntemp = f_nMsgTimeStamp + 315513000L;
		l_ntemp = l_ntemp * 1000;
		l_ntemp = l_ntemp + 19800000;
		try
		{
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			Date date = new Date(l_ntemp);
			c.setTime(date);
			
			l_strHours = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
			l_strMinutes = String.valueOf(c.get(Calendar.MINUTE));
			l_strSeconds = String.valueOf(c.get(Calendar.SECOND));
			
			// Single-digit fields get a leading zero, so 9 h 5 min 3 s prints "09:05:03".
			if(c.get(Calendar.HOUR_OF_DAY) < 10)
			{
				l_strHours = "0" + l_strHours;
			}
			if(c.get(Calendar.MINUTE) < 10)
			{
				l_strMinutes = "0" + l_strMinutes;
			}
			if(c.get(Calendar.SECOND) < 10)
			{
				l_strSeconds = "0" + l_strSeconds;
			}
			retTime = l_strHours + ":" + l_strMinutes + ":" + l_strSeconds;
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
			retTime = "Fail";
			printLog(ex.getMessage() + " Date formatting Failed");
		}
		return retTime;
		
	}



	/**
	 * Gives LTP − close as signed display text. For segments other than 3 and 4, "+" is prefixed
	 * when the formatted text is non-empty and has no '-': LTP 10050, close 10000 and factor 2
	 * give 50, then "0.50", then "+0.50". A zero difference gives "".
	 */
	public static String getNetChgValue(int f_nSegmentId,int f_nLTP, int f_nClose, int f_nDivisionFactor)
	{
		String l_strOut = "";
		if(f_nSegmentId != 3 && f_nSegmentId != 4)
		{
			// The int difference widens to long, so the long ConvertToDecimal overload is chosen.
			l_strOut = ConvertToDecimal((f_nLTP - f_nClose), f_nDivisionFactor,f_nSegmentId);
			if(!(l_strOut).trim().equals("") && !l_strOut.contains("-"))
			{
				l_strOut = "+"+l_strOut;
			}
		}
		else
		{
			// ConvertToDecimal returns "" for negatives in segments 3 and 4, so the positive gap
			// is formatted and the sign added here; both prices must be positive, and equal prices
			// give "".
			if(f_nClose > f_nLTP && f_nClose > 0 && f_nLTP > 0)
			{
				l_strOut = "-"+ConvertToDecimal((f_nClose - f_nLTP),f_nDivisionFactor,f_nSegmentId);;
			}
			else if(f_nLTP > f_nClose && f_nClose > 0 && f_nLTP > 0)
			{
				l_strOut = "+"+ConvertToDecimal((f_nLTP - f_nClose),f_nDivisionFactor,f_nSegmentId);
			}
		}
		return l_strOut;
	}
	
	/**
	 * Reads with the default charset and ends every line with "\n", the last one included, so
	 * "a\r\nb" becomes "a\nb\n". Closing the reader also closes stream; read errors propagate to
	 * the caller.
	 */
	public static String inputStreamToString(InputStream stream) throws IOException 
	{
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) 
        {
                sb.append(line + "\n");
        }
        br.close();

        return sb.toString();
	}
	
	/**
	 * Posts code 2 with the text to the shared progress handler; sendMessage queues it on that
	 * handler's thread, so worker threads can call this. AppConstants.popup must be set first.
	 */
	public static void dismissProgressBarAndDisplayAlert(String f_strMsg)
	{
		Message msg = new Message();
		msg.what = 2;
		msg.obj = f_strMsg;
		AppConstants.popup.progressHandler.sendMessage(msg);
		
	}
	
	/**
	 * Code 0 carries new progress text to the same handler.
	 */
	public static void updateProgressMsg(String f_strMsg)
	{
		Message msg = new Message();
		msg.what = 0;
		msg.obj = f_strMsg;
		
		AppConstants.popup.progressHandler.sendMessage(msg);
	}
	
	/**
	 * Code 1 carries no text.
	 */
	public static void dismissProgressDialog()
	{
		Message msg = new Message();
		msg.what = 1;
		AppConstants.popup.progressHandler.sendMessage(msg);
	}
	/**
	 * Shows the message in a cancelable dialog titled "TickerApp" on the application context; any
	 * exception is printed rather than thrown.
	 */
	public static void displayAlert(String f_strMsg)
	{
	   try
	   {
		   String msg = f_strMsg;
			
		   Dialog d = new Dialog(AppConstants.appContext.getApplicationContext());
		   d.setTitle("TickerApp");
		   TextView tv = new TextView(d.getContext());
		   tv.setText(msg);
		   d.setContentView(tv);
		   d.setCancelable(true);
		   d.show();
	   }
	   catch (Exception ex) {
		System.out.println(ex.toString());
	   }
		
	}
	
	/**
	 * Builds the same dialog on the given context with 15 sp text and the title "TickerApp";
	 * exceptions here reach the caller.
	 */
	public static void displayAlert(String f_strTitle,String f_strMsg,Context f_context)
	{
			String msg = f_strMsg;
			
		   Dialog d = new Dialog(f_context);
		   d.setTitle("TickerApp");
		   TextView tv = new TextView(d.getContext());
		   tv.setTextSize(15);
		   tv.setText(msg);
		   d.setContentView(tv);
		   d.setCancelable(true);
		   d.show();
		
	}
	
	/**
	 * Shows the message panel in a dialog from a new thread that prepares its own Looper and then
	 * loops. The caller sleeps one second and then calls t.stop(); exceptions from either step are
	 * printed.
	 */
	public static void showAlert(final String f_strAlertMsg)
	{
	   try	
	   {
		   	    Thread t = new Thread(new Runnable()
	      	      {
	      	      public void run()
	      	       {
	      	    	  View view = Utilities.inflateView(R.layout.incoming_message_panel);
	      	    	 TextView tv = (TextView) view.findViewById(R.id.message);
			   	     tv.setText(f_strAlertMsg);
			   	     // Dialog creates a Handler when constructed, so this thread needs a Looper
			   	     // before the Dialog is made.
			   	     Looper.prepare();
			   		 Dialog d = new Dialog(AppConstants.appContext);
			   		 d.setContentView(view);
			   		 d.setCancelable(true);
			   		 d.show();
			   		 // Blocks this thread to process the dialog's messages.
			   		 Looper.loop();
	      	       }
	      	      });  //end thread	
	      	  t.start();

	      	  Thread.sleep(1000);
	      	  t.stop();
	   }
	   catch (Exception ex) {
		System.out.println(ex.toString());
	   }
		
	}
	
	

	
	/**
	 * Turns decimal text into an int scaled by 10^iDecimalFactor: "12.5" with 2 gives 1250, "12"
	 * with 2 gives 1200, and "1.2345" with 2 gives 123, because extra digits are cut, not rounded.
	 * Non-numeric text, a leading point, or values beyond int range throw NumberFormatException to
	 * the caller.
	 */
	public static int convertToWholeNumber(String f_strPrice , int  iDecimalFactor)
	{
		// Padding first ensures at least iDecimalFactor characters after the point, so for "12.5"
		// the substring below takes "50" rather than running past the end.
		for(int i=0;i< iDecimalFactor;i++){
			f_strPrice = f_strPrice +"0";
		}
		int iIndex = f_strPrice.indexOf(".");
		int iReturn = 0;
		if(iIndex > 0)
		{
			String l_strPrice = f_strPrice.substring(0, iIndex);
			String l_strDecimal = f_strPrice.substring(iIndex+1,(iIndex+1+iDecimalFactor));
			iReturn = Integer.parseInt((l_strPrice+l_strDecimal));
		}
		else
		{
			iReturn = Integer.parseInt(f_strPrice);
		}
		return iReturn;
	}
	
	//call on Price Alert
	public static void showToast(final String f_strAlertMsg)
	{
	   // Shows the message panel as a toast and vibrates for two seconds, both from a new thread
	   // that runs its own Looper.
	   try	
	   {
		   	    Thread t = new Thread(new Runnable()
	      	      {
	      	      public void run()
	      	       {
	      	    	  View view = Utilities.inflateView(R.layout.incoming_message_panel);
	      	    	 TextView tv = (TextView) view.findViewById(R.id.message);
			   	     tv.setText(f_strAlertMsg);
			   	     // Toast needs a Looper on the thread that creates it.
			   	     Looper.prepare();
			   	    Toast toast = new Toast(AppConstants.appContext);
			   	    toast.setView(view);
			   	    // 0 is Toast.LENGTH_SHORT.
			   	    toast.setDuration(0);
			   	    toast.show();
			   	    Vibrator vibrator = (Vibrator) AppConstants.mvmapplication.getSystemService(Context.VIBRATOR_SERVICE); 
				    // Vibrates for 2000 ms through the vibrator service of
				    // AppConstants.mvmapplication.
				    vibrator.vibrate(2000);
				    // The toast's show and hide run on this thread's Looper, so it is quit once the
				    // toast has gone.
				    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
				    {
				    	public void onViewAttachedToWindow(View v)
				    	{
				    	}

				    	public void onViewDetachedFromWindow(View v)
				    	{
				    		Looper.myLooper().quit();
				    	}
				    });
			   		 Looper.loop();
	      	       }
	      	      });  //end thread	
	      	  t.start();

	      	  // The caller waits one second but does not stop the thread; it ends when the detach
	      	  // listener quits its Looper.
	      	  Thread.sleep(1000);
	   }
	   catch (Exception ex) 
	   {
		System.out.println(ex.toString());
	   }
	   
		
	}
	//Notification Panel to Handle Price Alerts
	public static void notifyPriceAlertGenerated(final String f_strAlertMsg)
	{
	   // Posts a status-bar notification for the alert from a new thread; tapping it opens
	   // AlertHistory.
	   try	
	   {	   
		   	 // Incremented on the calling thread before the worker starts, and shown as the
		   	 // notification's number.
		   	 AppConstants.PRICE_ALERT_NOTIFICATION_COUNT++;   
		   	
		   	    Thread t = new Thread(new Runnable()
	      	      	{
	      	      		public void run()
	      	      		{
	      	    	  				View view = Utilities.inflateView(R.layout.incoming_message_panel);
			      					TextView tv = (TextView) view.findViewById(R.id.message);
			      					tv.setText(f_strAlertMsg);
			      					Looper.prepare();
			      		 	
			      		 	//Notification Code Starts
			       					int icon =  R.drawable.icon;
			    			        CharSequence tickerText = "TickerApp price alert generated";
			    			        long when = System.currentTimeMillis();
			    			        
			    			        Notification notification = new Notification(icon, tickerText, when);
			    			        // Auto-cancel removes the notification when tapped;
			    			        // DEFAULT_ALL applies the default sound, vibration and lights.
			    			        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
			    			        notification.defaults = Notification.DEFAULT_ALL;
			    			        notification.number = AppConstants.PRICE_ALERT_NOTIFICATION_COUNT;
			    			       
			    			        Context context = AppConstants.appContext;
			    			        CharSequence contentTitle = "TickerApp";
			    			        CharSequence contentText = f_strAlertMsg;
			    			        
			    			        Intent notificationIntent = new Intent(AppConstants.appContext, AlertHistory.class);
			    			        
			    			        // Request code 0 and flags 0.
			    			        PendingIntent contentIntent = PendingIntent.getActivity(AppConstants.appContext, 0, notificationIntent, 0);
			    			        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

			    			        String ns = Context.NOTIFICATION_SERVICE;
			    			        NotificationManager mNotificationManager = (NotificationManager) AppConstants.appContext.getSystemService(ns);

			    			        final int HELLO_ID = 1;

			    			        // The fixed id 1 means each alert replaces the previous
			    			        // notification instead of adding another; the running count
			    			        // carries the total.
			    			        mNotificationManager.notify(HELLO_ID, notification);
			    			        // Quit is requested before loop, so loop returns right away
			    			        // and the thread ends after posting.
			    			        Looper.myLooper().quit();
			    			        
			    			        Looper.loop();
	      	       	   }
	      	      }); 
	      	  t.start();

	      	  // The caller blocks for one second.
	      	  Thread.sleep(1000);
	   }
	   catch (Exception ex) 
	   {
		System.out.println(ex.toString());
	   }
	   
		
	}
	
	/**
	 * Inflates with no parent, so the layout parameters of the XML root are not applied;
	 * AppConstants.appContext must be set.
	 */
	public static View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater)AppConstants.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	return vi.inflate(resource,null);

	 }

	
	 /**
	  * Plays the slide_down animation once on the given view.
	  */
	 public static void runClickAnimation(View view,Context context)
	 {
		Animation animation = AnimationUtils.loadAnimation(context,R.anim.slide_down);

		view.startAnimation(animation);
	 }
	 
	 /**
	  * Sets the list's layout animation and starts it, so its children animate in again.
	  */
	 public static void runLayoutAnimation(Context context,ListView listview)
	 {
		     LayoutAnimationController layoutAnimCtrlr = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_down_slide);
		     listview.setLayoutAnimation(layoutAnimCtrlr);
		     listview.startLayoutAnimation();
	 }
	 
	 public static void applyFlip3DAnimation(ViewGroup f_objViewGroup,View view1,View view2,float start,float end,byte flipAxis)
	 {
		 // The pivot is the centre of f_objViewGroup from its current size, so the group must
		 // already be laid out; with zero size the pivot falls at its corner.
		 float centerX = f_objViewGroup.getWidth() / 2.0f;
		 float centerY = f_objViewGroup.getHeight() / 2.0f;
		 Flip3DAnimation rotation =
		 	     new Flip3DAnimation(start, end, centerX, centerY,500.0f, true,flipAxis);
		 // The DisplayNextView listener is given the group and both views.
		 rotation.setAnimationListener(rotation.new DisplayNextView(f_objViewGroup, view1, view2));
		 f_objViewGroup.startAnimation(rotation);
	 }

	 /**
	  * Logs at debug level with f_strTitle as the tag.
	  */
	 public static void showLog(String f_strTitle,String f_strMsg)
	 {
		 Log.d(f_strTitle, f_strMsg);
	 }
      
      /**
       * True only when bTPCONTRIBUTOR is set, at least one of bMCXIndex and bNCDEXIndex is set,
       * and at least one of bCOMEX and bINTLSPOT is set.
       */
      public static boolean checkParityPrivilege()
      {
    	  boolean bInr = false;
    	  
    	  if(
    			  AppConstants.bTPCONTRIBUTOR == true &&  (AppConstants.bMCXIndex == true || AppConstants.bNCDEXIndex == true) &&
                     (AppConstants.bCOMEX == true || AppConstants.bINTLSPOT == true)
                     ){
              bInr = true;
    	  }
          
           return bInr;
    	  
      }
      /**
       * Builds the "Add to Portfolio" dialog for one scrip. segid, instid and strpmskey are passed
       * on to the add request, and the scrip name comes from AppConstants.objTagDataMD. The dialog
       * goes into alertPopup and the BUY/SELL button into transButton, so Cancel and
       * validateAndAddToPortfolio can reach them later. Any exception while building it is
       * printed.
       */
      public static void createdialog(final Context context, final int segid, final int instid, final String strpmskey) 
      {
      	try
		{
	      	 // Parameters of Scrip 
	
	        final View textEntryView = LayoutInflater.from(context).inflate(R.layout.portfolio_entry_dialog2, null);
	        
	      //Button Initialisations	        
			Button btnOk = (Button) textEntryView.findViewById(R.id.portfolio_entry_dialog1_ok);
			btnOk.setOnClickListener(new View.OnClickListener() {
			            public void onClick(View arg0) 
			            	{
			            		
					          	// Both fields are read on each press, so the values typed up to
					          	// that moment are used.
					          	String l_strPrice = ( (TextView) textEntryView.findViewById(R.id.portfolio_entry_dialog1_price) ).getText().toString();
								String l_strQty = ( (TextView) textEntryView.findViewById(R.id.portfolio_entry_dialog1_qty) ).getText().toString();
								
			            			// Typed minus signs are refused, because the sign is added
			            			// below from the BUY/SELL choice.
			            			if(l_strPrice.contains("-")||l_strQty.contains("-"))
									{
										Toast.makeText(context, "Please Enter Proper Values", Toast.LENGTH_SHORT).show();
									}
			            			else
			            			{	
			            					   	
			            				// Any text other than trans[0] counts as a sell, sent as
			            				// negative quantity and price: SELL with 10 at 250.5 sends
			            				// "-10" and "-250.5".
			            				if( ! transButton.getText().equals(trans[0]))
										{
											l_strQty = "-" + l_strQty;
											l_strPrice = "-" + l_strPrice;
							
										}
			            				// The success toast appears only on true; on false
			            				// validateAndAddToPortfolio has already shown its own
			            				// toast and the dialog stays open.
			            				if( Utilities.validateAndAddToPortfolio(l_strQty, l_strPrice,segid,instid,strpmskey,context) ==true)
			            				Toast.makeText(context, "Added Successfully", Toast.LENGTH_SHORT).show();
			            						
							
			            			}
			            	}
			});//end Ok Button
						
							
						Button btnCancel = (Button) textEntryView.findViewById(R.id.portfolio_entry_dialog1_cancel);
						btnCancel.setOnClickListener(new View.OnClickListener() {
						    public void onClick(View arg0) 
						    {
						    	// Cancels through the static field, which createdialog sets below.
						    	alertPopup.cancel();
						    }
						});
										
			//Creating TransButton and setting Click Listener
						transButton = (Button) textEntryView.findViewById(R.id.btntrans);
						// 0 is View.VISIBLE; the button starts on BUY each time the dialog is
						// built.
						transButton.setVisibility(0);
						transButton.setText(trans[0]);
						transButton.setOnClickListener(new View.OnClickListener() { 
			                  public void onClick(View v) 
			                  { 
	
			                	  AlertDialog.Builder builder = new AlertDialog.Builder(context);
			                	  builder.setTitle("Select");
			                	  
			                      builder.setItems(trans, new DialogInterface.OnClickListener()
			                      		{
				                    	  		@Override
				                    	  		public void onClick(DialogInterface dialog, int item) 
				                    	  		{
	
				                    	  			// Item 0 selects BUY and any other item selects
				                    	  			// SELL.
				                    	  			if(item == 0)
														transButton.setText(trans[0]);
								                    	else
								                    		transButton.setText(trans[1]);
				                    	  		}	  
			                      		});
			                           
			                           alert = builder.create();
			                           alert.setOnShowListener(new DialogInterface.OnShowListener() 
			                           { 
					                        	 		@Override 
					                        	 		public void onShow(DialogInterface alertType) 
					                        	 		{ 
					                        	 			// The chooser's list only exists once it is shown,
					                        	 			// so the adapter is swapped in onShow.
					                        	 			listview1 = ((AlertDialog)alertType).getListView();
					                        	 			listview1.setAdapter(new ListViewAdapter(context, R.layout.custom_list_view_row, trans, 20, 0));
					                        	 		} 
					                           });
			                           
			                           alert.show();
			             };
			        });
						
			// Filling the Scrip Name TextView
						((TextView) textEntryView.findViewById(R.id.portfolio_entry_dialog1_scripname)).setText(AppConstants.objTagDataMD.strScripDesc);
	
			//Create the Dialog Box and setting the view
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setView(textEntryView);
					builder.setTitle("Add to Portfolio");
					
			//Show Dialog and setting it to Cancelable
					alertPopup = builder.create();
					// Stored in alertPopup so Cancel and validateAndAddToPortfolio can close it.
					alertPopup.setCancelable(true);
					alertPopup.show();
			
		}
		catch (Exception ex) 
		{
			System.out.println(ex.toString());
		}
      	   
      }
      
    /**
     * Parses both strings as doubles. If both are non-zero, it sends the add request with action
     * "1", closes alertPopup and returns true. A zero value gives a toast and false; text that
     * does not parse, including an empty field or a lone "-", ends in the catch with its own toast
     * and false.
     */
    public static boolean validateAndAddToPortfolio( String f_strQty,String f_strPrice ,int isegid,int iinstid,String strkeys,Context c)
    {
      	boolean bOutput ;
  	  
      	try
      	{
      		double l_nQty,l_nPrice;
      		
      		l_nQty = Double.parseDouble(f_strQty);
      		l_nPrice = Double.parseDouble(f_strPrice);
	            
      		if(l_nQty != 0 && l_nPrice !=0)
      		{
      			// The strings are sent as given, sign included, not the parsed numbers.
      			AppConstants.sendrequest.sendAddRemovePMSRequest(Integer.toString(isegid) , Integer.toString(iinstid)  ,strkeys
      					, f_strQty , f_strPrice , "1");//Addition  Request
      			alertPopup.cancel();
          	  
      			bOutput = true;
      }
      else
      {
    	  Toast.makeText(c, "Qty and Price can not be zero",Toast.LENGTH_SHORT).show();
    	  bOutput = false;
      }
  	  
      	}
    	catch (Exception e)
    	{
    		Toast.makeText(c,"Enter proper value for Qty and Price" , Toast.LENGTH_SHORT).show();
    		bOutput = false;
    	}
      	
      	return bOutput;
      	
    }//end validateAndAddToPortfolio

    /**
     * Replaces every '*' with a space, so "AB*C" becomes "AB C"; text without '*' returns null,
     * not the input.
     */
    public static String Removestar(String s)
	{
	    	if(s.contains("*"))
	    	s=s.replace("*"," ");
	    	else
	    	s=null;
	    	return s;
	  }
	/**
	 * This uses the 24-hour "HH" pattern in the default time zone, so 13:05 prints "13:05".
	 */
	public static String TimeStampToTime(long timeStamp)
	{
		 String time = "format";
		 // timeStamp is milliseconds since the epoch, as java.util.Date expects.
		 Date date = new Date(timeStamp);
		 Calendar cal = new GregorianCalendar();
		 SimpleDateFormat f = new SimpleDateFormat("HH:mm");
		 f.setCalendar(cal) ;
		 cal.setTime(date);
		 time = f.format(date);
		 return time ;
	}

	/**
	 * Formats milliseconds since the epoch in the default time zone as year, short month name and
	 * day separated by '/', then 24-hour time and the zone abbreviation; month names follow the
	 * default locale.
	 */
	public static String TimeStampToDateTime(long timeStamp)
	{
		
		 String time = "format";
		 Date date = new Date(timeStamp);
		 Calendar cal = new GregorianCalendar();
		 SimpleDateFormat f = new SimpleDateFormat("yyyy/MMM/dd HH:mm:ss z");
		 f.setCalendar(cal) ;
		 cal.setTime(date);
		 time = f.format(date);
		 return time ;
	}
}
