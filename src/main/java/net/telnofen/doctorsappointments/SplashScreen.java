package net.telnofen.doctorsappointments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the splash layout, then after a 2 second delay opens MainActivity and finishes itself so
 * Back does not return here.
 */
public class SplashScreen extends Activity implements Runnable
{

	private static final int ENCERRAR_APLICATIVO = 0;

	private Handler h;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			setContentView(R.layout.splash_screen);
		
			// Esperar 2 segundos e ai chamar a tela principal.
			h = new Handler();
			h.postDelayed(this, 2000);

		}
		catch (Exception e)
		{
		}
	}

	public void run()
	{
		acessarTelaInicial();
		// Finishing after starting MainActivity removes the splash from the back stack.
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Leaving during the delay, e.g. with Back, cancels the pending start of the main screen.
		if (h != null)
		{
			h.removeCallbacks(this);
		}
		super.onDestroy();
	}

	private void acessarTelaInicial()
	{
		Intent showContent = new Intent(this, MainActivity.class);
		startActivity(showContent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is the value Activity.RESULT_CANCELED also uses.
		if (resultCode == ENCERRAR_APLICATIVO)
		{
			finish();
		}
	}

}
