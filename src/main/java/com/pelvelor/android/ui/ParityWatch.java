/*
 * Tracks up to five pairs of base and future contracts and shows, for each pair, the base price,
 * the future price and the difference between them. addToParityWatch fills the next slot from
 * "^"-separated keys and cost inputs, then asks AppConstants.sendrequest to start price requests
 * for every slot and the USDINR contract; onDestroy repeats that call with flag 1. setData takes
 * each price tick, stores it in the matching slot, derives a base price through DoCalculation and
 * rewrites the parity strings. The parallel arrays are indexed by slot, slots 0 to iCounter-1 are
 * filled in order, and the adapter always shows all five rows.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.TagData;
import common.Utilities;

public class ParityWatch extends Activity implements NetworkCallListener{
	
	/**
	 * Capacity of every per-slot array; m_strParity keeps three strings per slot, so it has 15
	 * entries.
	 */
	private final int iMaxNoOfScript = 5;

    private ListView lstvwParityWatch;
    public  NetworkCallTask networkCallTask;

    private TagData[] m_tagBaseContract;
    private TagData[] m_tagFutureContract;
    private TagData m_tagUSDINR;
    /**
     * Slot i keeps its display strings at i*3 (base price), i*3+1 (future price) and i*3+2 (parity
     * text), so slot 2 uses entries 6, 7 and 8.
     */
    private String[] m_strParity;

    /**
     * Base LTP after decimal conversion; DoCalculation turns it into iBasePrice, which is compared
     * with iFuturePrice.
     */
    private double[] iBaseLTP;
    private double[] iBasePrice;
    private double[] iFuturePrice;
    private double[] iCIF;
    private double[] iCustomDuty;
    private double[] iBankDuty;
    /**
     * One fineness shared by all slots: each GOLD entry overwrites it, and only the GOLD formula
     * reads it.
     */
    private double iFineness;
    /**
     * Exchange rate used by DoCalculation; it is set either from a fixed rate in addToParityWatch
     * or from USDINR ticks in setData.
     */
    private double iUSDINR;
    private String[] strSymbol;

    private TextView txtvwNoOfRecords;
    /**
     * Number of filled slots, which is also the index the next addition writes to; it only grows.
     */
    private byte iCounter;

    public ParityWatch() {
        m_tagBaseContract       = new TagData[iMaxNoOfScript];
        m_tagFutureContract     = new TagData[iMaxNoOfScript];
        m_strParity             = new String[iMaxNoOfScript*3];

        
        iBaseLTP                = new double[iMaxNoOfScript];
        iBasePrice              = new double[iMaxNoOfScript];
        iFuturePrice            = new double[iMaxNoOfScript];
        
        iCIF                    = new double[iMaxNoOfScript];
        iCustomDuty             = new double[iMaxNoOfScript];
        iBankDuty               = new double[iMaxNoOfScript];
        iFineness               = 0;
        iUSDINR                 = 0;
        strSymbol               = new String[iMaxNoOfScript];
        iCounter                = 0;
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	try{
    	setContentView(R.layout.paritywatch);

    	lstvwParityWatch = (ListView) findViewById(R.id.paritywatch_listview);
    	lstvwParityWatch.setAdapter(new ParityAdapter(this));

    	txtvwNoOfRecords = (TextView) findViewById(R.id.paritywatch_items);

    	Button btnGo = (Button) findViewById(R.id.paritywatch_add);
    	btnGo.setOnClickListener(new View.OnClickListener() {

        	@Override
        	public void onClick(View v) {
            	showParityCalcAddScreen();
        	}
    	});
    	
    	networkCallTask = new NetworkCallTask(this);
    	// Marks this screen as current page 27; onDestroy resets the page to 0.
    	AppConstants.iCurrentPage = 27;
    	// Publishes this instance through MVMConstants.paritywatch; onBackPressed clears it again.
    	MVMConstants.paritywatch = this;
    	}catch(Exception ex) {}
    }


    @Override
    protected void onResume() {
    	super.onResume();
        // Shows filled slots against capacity, e.g. "2/5", and redraws the rows so that pairs
        // added while another screen was on top appear.
        txtvwNoOfRecords.setText(iCounter + "/" + iMaxNoOfScript);
        ((ParityAdapter) lstvwParityWatch.getAdapter()).notifyDataSetChanged();
    }

	@Override
	public void onNetworkCallCancel() {
	}

	@Override
	public void onNetworkCallComplete(Message msg) {
		((ParityAdapter) lstvwParityWatch.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onNetworkCallStart() {
	}


	@Override
	public void onNetworkCallUpdate(String updateMsg) {
	}
	
	@Override
    public void onBackPressed() {
    	MVMConstants.paritywatch = null;
    	super.onBackPressed();
    	
    }
	
	@Override
    protected void onDestroy(){
    	super.onDestroy();
    	
    	// A USDINR tag exists only after addToParityWatch has run and sent its start request, so
    	// the matching call with flag 1 is sent only in that case.
    	if(m_tagUSDINR != null)
    		AppConstants.sendrequest.startStopParityRequest(m_tagBaseContract, m_tagFutureContract, m_tagUSDINR,1,iCounter);
    	AppConstants.iCurrentPage = 0;
    }


    /**
     * Keys must split on "^" into at least four parts: parts 0 and 1 go to ExtractData, and the
     * key is rebuilt as part3^part2^contract, so "a^b^c^d" with contract "X" becomes "d^c^X". For
     * GOLD and SILVER the cost strings must parse as doubles, or NumberFormatException leaves this
     * method.
     */
    public void addToParityWatch(
            int f_nUSDINRIndex,
            String f_strUSDINRContract,
            String f_strUSDINRKey,
            String f_strCurrencyRate,
            String f_strBaseContract,
            String f_strBaseKey,
            String f_strFutureContract,
            String f_strFutureKey,
            String f_strSymbol,
            String strpCIF,
            String strpCustomDuty,
            String strpBankCost,
            String strpFineness)
    {
    	
    	String strUSDINRContract = f_strUSDINRContract;
    	String strUSDINRKey = f_strUSDINRKey;
    	
    	// The USDINR tag is replaced on every call, even when the watch is already full.
    	m_tagUSDINR = new TagData();
        // Index 0 takes the rate from a live USDINR contract, whose key is rebuilt like the
        // contract keys; any other index uses the typed rate, and an empty string leaves the rate
        // at 0.
        if(f_nUSDINRIndex == 0)
        {
        	
            String[] strTemp = Utilities.split(strUSDINRKey, "^");

            strUSDINRKey = strTemp[3] + "^" + strTemp[2] + "^" + strUSDINRContract;

            m_tagUSDINR.ExtractData(strTemp[0], strTemp[1], strUSDINRKey);
        }
        else
        {
        	String strUSDINRValue = f_strCurrencyRate;
            double iTemp = 0;
            if(!strUSDINRValue.equals(""))
            	iTemp = Double.parseDouble(strUSDINRValue);
            iUSDINR = iTemp;
        }

        // With five slots filled nothing is stored and only a toast is shown, but the request
        // below is still sent.
        if(iCounter != iMaxNoOfScript)
        {
        	String strBaseContract = f_strBaseContract;
            String strBaseKey = f_strBaseKey;
            String[] strTemp = Utilities.split(strBaseKey, "^");
            strBaseKey = strTemp[3] + "^" + strTemp[2] + "^" + strBaseContract;

            m_tagBaseContract[iCounter] = new TagData();
            m_tagBaseContract[iCounter].ExtractData(strTemp[0], strTemp[1], strBaseKey);

            String strFutureContract = f_strFutureContract;
            String strFutureKey = f_strFutureKey;
            strTemp = Utilities.split(strFutureKey, "^");
            strFutureKey = strTemp[3] + "^" + strTemp[2] + "^" + strFutureContract;

            m_tagFutureContract[iCounter] = new TagData();
            m_tagFutureContract[iCounter].ExtractData(strTemp[0], strTemp[1], strFutureKey);

            strSymbol[iCounter] = f_strSymbol;
            // GOLD and SILVER store this slot's CIF, bank cost and custom duty percentages, and
            // GOLD also sets the shared fineness; COPPER and any other symbol keep zeros.
            if (strSymbol[iCounter].equals("GOLD"))
            {
            	iCIF[iCounter] = Double.parseDouble(strpCIF);
            	iBankDuty[iCounter] = Double.parseDouble(strpBankCost);
            	iCustomDuty[iCounter] = Double.parseDouble(strpCustomDuty);
            	iFineness = Double.parseDouble(strpFineness);
            }
            else if (strSymbol[iCounter].equals("SILVER"))
            {
            	iCIF[iCounter] = Double.parseDouble(strpCIF);
            	iBankDuty[iCounter] = Double.parseDouble(strpBankCost);
            	iCustomDuty[iCounter] = Double.parseDouble(strpCustomDuty);
            }
            else if (strSymbol[iCounter].equals("COPPER"))
            {

            }
            // Incremented last, so a parse failure above leaves the slot count unchanged.
            iCounter++;
        }
        else
        {
       	 Toast.makeText(this, "Max. " + iMaxNoOfScript + " records allowed.", Toast.LENGTH_SHORT).show();
        }
        // Sends the whole arrays with the count, so the receiver can limit itself to slots 0 to
        // iCounter-1; this uses flag 0, while onDestroy uses 1.
        AppConstants.sendrequest.startStopParityRequest(m_tagBaseContract, m_tagFutureContract, m_tagUSDINR,0,iCounter);
    }
    
    private void showParityCalcAddScreen()
    {
    	 startActivity(new Intent(this,ParityCalculator.class));
    }

    /**
     * Renders the five slots from the tag arrays and m_strParity; a row for an empty slot keeps
     * the layout's own text because both null checks fail.
     */
    private class ParityAdapter extends BaseAdapter {

        class ParityHolder {
            TextView BaseContract;
            TextView BaseContractValue;
            TextView FutureContract;
            TextView FutureContractValue;
            TextView Parity;
            TextView ParityValue;
        }

        private LayoutInflater mInflater;
        ParityHolder parityHolder;

        public ParityAdapter(Context context) {
            // Cache the LayoutInflater to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        /**
         * One row per parity slot, filled or not.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return m_tagBaseContract.length;
        }

        /**
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return null;
        }

        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	View view;
    
                view = mInflater.inflate(R.layout.paritywatch_row, null);

                parityHolder = new ParityHolder();
                parityHolder.BaseContract = (TextView) view.findViewById(R.id.paritywatch_row_basecontract);
                parityHolder.BaseContractValue = (TextView) view.findViewById(R.id.paritywatch_row_basecontractvalue);
                parityHolder.FutureContract = (TextView) view.findViewById(R.id.paritywatch_row_futurecontract);
                parityHolder.FutureContractValue = (TextView) view.findViewById(R.id.paritywatch_row_futurecontract_value);
                parityHolder.Parity = (TextView) view.findViewById(R.id.paritywatch_row_parity);
                parityHolder.ParityValue = (TextView) view.findViewById(R.id.paritywatch_row_parityvalue);

                if(m_tagBaseContract[position] != null)
                {
                    parityHolder.BaseContract.setText(m_tagBaseContract[position].strScripDesc);
                    parityHolder.BaseContractValue.setText(m_strParity[position*3+0]);
                }

                if(m_tagFutureContract[position] != null)
                {
                	parityHolder.FutureContract.setText(m_tagFutureContract[position].strScripDesc);
                	parityHolder.FutureContractValue.setText(m_strParity[position*3+1]);
                	parityHolder.Parity.setText("Parity/Disparity");
                	parityHolder.ParityValue.setText(m_strParity[position*3+2]);
                }

            return view;
        }

    }
    
    /**
     * Each filled slot takes at most one branch, tried in the order base, future, USDINR, with the
     * key matched by prefix. A slot whose base key matches never reaches the USDINR branch on that
     * tick. iLTP is an integer price that Utilities.ConvertToDecimal scales with the contract's
     * division factor.
     */
    public void setData(String strKeyofData, int iLTP, int iLUT) {
        for (int i = 0; i < iCounter; i++) {
            if (m_tagBaseContract[i].strKeyOfData.startsWith(strKeyofData)) {
                m_strParity[i*3+0] = Utilities.ConvertToDecimal(iLTP, m_tagBaseContract[i].iDivisionFactor, m_tagBaseContract[i].iSegmentId);
                iBaseLTP[i] = Double.parseDouble(m_strParity[i * 3 + 0]);
                DoCalculation(i);
            }
            else if(m_tagFutureContract[i].strKeyOfData.startsWith(strKeyofData))
            {
            	m_strParity[i*3+1] = Utilities.ConvertToDecimal(iLTP, m_tagFutureContract[i].iDivisionFactor, m_tagBaseContract[i].iSegmentId);
            	iFuturePrice[i] = Double.parseDouble(m_strParity[i*3+1]);
            }
            else if (m_tagUSDINR.strKeyOfData.startsWith(strKeyofData))
            {
                iUSDINR = Double.parseDouble(Utilities.ConvertToDecimal(iLTP, m_tagUSDINR.iDivisionFactor, m_tagUSDINR.iSegmentId));
                // Only slots that have already had a base tick are recalculated; until then the
                // base price stays 0.
                if(iBaseLTP[i] != 0)
                	DoCalculation(i);
            }

            // Parity is rebuilt for every filled slot on each tick, not only the matched one. Base
            // 105.5 and future 100 give "5.50" and then "+5.50"; base 98 and future 100 give
            // "-2.00" from the format itself; equal prices give "0.00" with no sign.
            String l_strParity = String.format("%.2f", ((iBasePrice[i] - iFuturePrice[i])));
            if(iBasePrice[i] > iFuturePrice[i] )
            {
            	l_strParity = "+" + l_strParity;
            }
            m_strParity[i * 3 + 2] = l_strParity;
        }
        // Posts message 0 through networkCallTask instead of touching the list here.
        Message msg = new Message();
        msg.what = 0;
        networkCallTask.sendMessage(msg);
    }
    
    /**
     * Derives the slot's base price by symbol; an unknown symbol stores 0, and any exception, such
     * as a null symbol, leaves the previous iBasePrice in place.
     */
    private void DoCalculation(int iTempCounter) {
        try {
            double l_nBasePrice = 0;
            if (strSymbol[iTempCounter].equals("GOLD")) {
                // GOLD: (CIF + LTP) times 32.1507432, scaled by fineness/999.9, times USDINR, plus
                // custom duty percent, plus bank cost percent of that total, then divided by 10 to
                // the future contract's division factor. A fineness of 999.9 makes the scaling
                // step a no-op.
                double iAfterCIF = iCIF[iTempCounter] + iBaseLTP[iTempCounter];
                double iResult = 32.1507432 * iAfterCIF;
                iResult = (iFineness * iResult) / 999.9;
                iResult = iResult * iUSDINR;
                l_nBasePrice = iResult + (iCustomDuty[iTempCounter] * iResult) / 100.0;
                double iBankCost = (iBankDuty[iTempCounter] * l_nBasePrice) / 100.0;
                l_nBasePrice = l_nBasePrice + iBankCost;
                l_nBasePrice = l_nBasePrice / Math.pow(10, m_tagFutureContract[iTempCounter].iDivisionFactor);
            } else if (strSymbol[iTempCounter].equals("SILVER")) {
                double iAfterCIF = iCIF[iTempCounter] + iBaseLTP[iTempCounter];
                double iResult = 32.1507432 * iAfterCIF;
                iResult = iResult * iUSDINR;
                // SILVER follows the same steps without fineness or the final division: 1000 after
                // the rate with 10% duty gives 1100, and then 1% bank cost gives 1111.
                l_nBasePrice = iResult + (iCustomDuty[iTempCounter] * iResult) / 100.0;
                double iBankCost = (iBankDuty[iTempCounter] * l_nBasePrice) / 100.0;
                l_nBasePrice = l_nBasePrice + iBankCost;
            } else if (strSymbol[iTempCounter].equals("COPPER")) {
                // COPPER has no duties: LTP 1000 at rate 80 gives 2.2046 * 1000 * 80 = 176368.
                double iResult = 2.2046 * iBaseLTP[iTempCounter];
                l_nBasePrice = iResult * iUSDINR;
            }
            iBasePrice[iTempCounter] = l_nBasePrice;
        } 
        catch(Exception ex)
        {
        	
        }
    }
    
    public int getTotalNoOfRecords() {
        return iCounter;
    }
}
