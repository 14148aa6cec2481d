/*
 * Android demo screen that checks for a Bluetooth adapter, creates and initialises a
 * DeviceManager, and wires buttons that connect, disconnect and read a card through it. The
 * connect button's label is the only record of connection state: the connect handler reads it to
 * choose between connecting and disconnecting, and only a successful connect changes it. onResume
 * and the connect handler both ask the system to enable Bluetooth, and onActivityResult closes the
 * screen if the user refuses. onDestroy releases the manager, and the back key asks for
 * confirmation before finishing.
 */
package com.example.ble;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.recharge.DeviceManager;
import com.lorvonix.lib.update.R;

import etc.obu.data.CardInformation;
import etc.obu.data.ServiceStatus;

public class MainActivity extends Activity {
	
	/**
	 * Used as the log tag by onResume and onActivityResult.
	 */
	public static final String EMPTY_STRING="";
    /**
     * Request code passed to startActivityForResult when asking to enable Bluetooth;
     * onActivityResult matches on it.
     */
    private static final int REQUEST_ENABLE_BT = 2;

	private DeviceManager deviceManager = null;
	Context context = null;
	
	private Button connectButton;
	private Button readCardButton;
	private Button secondButton;
	private Button thirdButton;
	private TextView resultText;
	

    // Bluetooth
    private BluetoothAdapter bluetoothAdapter = null;
	
	@Override	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fentadex.logistics.R.layout.ble_demo_main); 

        // Get local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();     
        // If the adapter is null, then Bluetooth is not supported
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            finish();
        } else {
            
        	connectButton=(Button)findViewById(com.fentadex.logistics.R.id.ble_demo_connect);
			secondButton = (Button)findViewById(com.fentadex.logistics.R.id.ble_demo_second);
			thirdButton =(Button)findViewById(com.fentadex.logistics.R.id.ble_demo_third);
			readCardButton=(Button)findViewById(com.fentadex.logistics.R.id.ble_demo_read);
			resultText=(TextView)findViewById(com.fentadex.logistics.R.id.ble_demo_result);

			deviceManager = new DeviceManager(this);
			deviceManager.init();
			
			//Connect Button
			connectButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With Bluetooth off, a click only raises the system enable prompt; the user
					// must click again after it is on to connect.
					if (!bluetoothAdapter.isEnabled()) {
						Log.v("BluetoothAdapter", "BluetoothAdapter.ACTION_REQUEST_ENABLE");
			            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			        } else {
			        	// Connect
			        	if (connectButton.getText().equals("Connect")) {		        		
			        		// Reaching here means the label read "Connect", so no connection is
			        		// assumed open and a new attempt starts.
			        		Log.v("btnConnect" , "clickbtnConnect");                	
			        		// scanAndConnect waits for states the receivers set on this thread: connect on another, show the result here
			        		new Thread(new Runnable() {
			        			@Override
			        			public void run() {
			        				final ServiceStatus status = deviceManager.connect();
			        				runOnUiThread(new Runnable() {
			        					@Override
			        					public void run() {
			        						// A status of 0 counts as success and only then does
			        						// the label flip, so a failed attempt leaves "Connect"
			        						// for a retry; the service name is shown in both
			        						// cases.
			        						if (status.getStatus() == 0) {
			        							connectButton.setText("Disconnect");
			        						}
			        						resultText.setText(status.getServiceName());
			        					}
			        				});
			        			}
			        		}).start();
			        	} else {
			        		// The label is reset after disconnect without checking any result, so
			        		// the next click always tries a fresh connect.
			        		if (deviceManager != null) {
			        			deviceManager.disconnect();
			        		}
			        		connectButton.setText("Connect");
			        	}
			        }
				}
			});
			
			
			//Read Card Button
			readCardButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CardInformation cardInfo= new CardInformation();
					// Runs synchronously on the UI thread and fills cardInfo in place; the
					// returned status says whether cardInfo holds valid data.
					ServiceStatus status=deviceManager.readCardInformation(cardInfo);
					String text= null;
					if(status.getStatus()!= 0){
						text= String.format("",status.getStatus());
					}
					else{
						// The balance integer is divided by 100.0 for display, so 1234 shows as
						// 12.34 and 1200 as 12.0.
						text="读卡成功，卡片余额为："+String.valueOf(cardInfo.getBalanceInt()/100.0);
					}
					resultText.setText(text);
				}
			});
			
			
			secondButton.setOnClickListener(new View.OnClickListener() {  
				
		         @Override  
		         public void onClick(View v) {  		        
		        	 
		        	 		
		         }  
		     });
			
			thirdButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
        }
    }
	
    /**
     * Blocks the calling thread for the given milliseconds; an interruption is printed and the
     * method returns early without rethrowing.
     */
    private void pause(long millis)
    {
    	try {
    		Thread.sleep(millis);
    	} catch(InterruptedException e) {
    		e.printStackTrace();
    	}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a device without Bluetooth, where onCreate finished before
        // creating the manager.
        if (deviceManager != null) {
            deviceManager.release();
        }
    }

    
    @Override
    public void onResume() {
        super.onResume();

        //There's the Bluetooth function in phone
        if (!bluetoothAdapter.isEnabled()) {
        	Log.i(EMPTY_STRING, "onResume - BT not enabled yet");
        	Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        	startActivityForResult(enableIntent, REQUEST_ENABLE_BT); 
        } 
    }

    /**
     * Handles only the enable-Bluetooth request; refusal finishes the activity, since every button
     * here depends on Bluetooth.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {    
        switch (requestCode) {        
        case REQUEST_ENABLE_BT:          
            // Request available detect
            if (resultCode == Activity.RESULT_OK) {   
            	Toast.makeText(this, "Bluetooth has turned on ", Toast.LENGTH_SHORT).show();
            } else {                   
            	Toast.makeText(this, "Problem in BT Turning ON ", Toast.LENGTH_SHORT).show();
            	finish();
            }
            break;
        default:        	
        	Log.e(EMPTY_STRING, "wrong request code");
            break;
        }
    }
    
    private void showToast(String toastMsg) {
    	Toast.makeText(this, toastMsg, Toast.LENGTH_LONG).show(); 
    }
    
	/** 
	 * 监听对话框里面的button点击事件 
	 */  
	@Override  
	public void onBackPressed() {  
		// Only the positive button finishes the activity; the negative button has no listener, so
		// it just closes the dialog and the screen stays.
		new AlertDialog.Builder(MainActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.reboot_Warn).setMessage(R.string.factory_exit)  
		.setPositiveButton(R.string.reboot_ok, new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				//点击“确认”后的操作  
				finish();  
			}  
		}).setNegativeButton(R.string.reboot_cancel, null).show();  
	} 

}
