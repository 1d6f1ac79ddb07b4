/*
 * Shows a product's name and its description. initLayout reads productId and productName from the
 * launching Intent, shows the name, and starts the shared ProductDetailHander on a new thread with
 * the progress dialog showing. The reply arrives in messageHandler as SHOP_PRODUCT_DETAIL, which
 * closes the dialog and puts the description in the text view; the handler is released in
 * onDestroy.
 */
package com.dorsaza.jiebaotong.shop;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsaza.jiebaotong.Protocol;
import com.dorsaza.jiebaotong.R;

import org.dorsaza.base.BaseActivity;

public class ProductDetailActivity extends BaseActivity {
	
	private TextView productName_tv;
	private TextView productInformation_tv;
	private Button back;
	private int productId;
	private String productName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.productinformation);	
		initLayout();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.PI_back:finish();break;
		}
	}
	
	private void initLayout() {
		productName_tv = (TextView)findViewById(R.id.productName);	
		productInformation_tv = (TextView)findViewById(R.id.productInformation_tv);
		back = (Button)findViewById(R.id.PI_back);	
		back.setOnClickListener(this);
		
		intent = getIntent();
		// A missing extra yields 0, and that value is still sent as the id.
		productId = intent.getIntExtra("productId",0);
		productName = intent.getStringExtra("productName");
		productName_tv.setText(productName);
		
		requestProductInformation();	

	}
	
	private void requestProductInformation(){
		ProductDetailHander productDetailHander=ProductDetailHander.getInstance(this);
		productDetailHander.setProductId(productId);
		new Thread(productDetailHander).start();
		// The dialog stays up until the SHOP_PRODUCT_DETAIL message dismisses it.
		progressDialog.show();
	}
	
	private void responseProductInformation(Message msg){	
		ProductDetailHander.getInstance(this);
		ProductDetailHander productDetailHander = responseHander(msg);
		fillProductInformationData(productDetailHander);
	}
	
	private ProductDetailHander responseHander(Message msg){
		return (ProductDetailHander)msg.obj;
	}
	
	private void fillProductInformationData(ProductDetailHander pdh) {
		if(pdh!= null){
			// The leading spaces indent the first line of the description.
			productInformation_tv.setText("        "+pdh.getProductInformation());
		}
	}
	
	@Override
	public void messageHandler(Message msg){	
		super.messageHandler(msg);
		// Other message types are handled only by the base class.
		switch(msg.what){			
		case Protocol.SHOP_PRODUCT_DETAIL:
			progressDialog.dismiss();
			responseProductInformation(msg);
			break;
		}
	
		
	}	
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		ProductDetailHander.getInstance(this).release();
	}
	

}
