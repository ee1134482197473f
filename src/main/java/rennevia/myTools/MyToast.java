/*
 * Shows a short tip through one shared My_toast_TipsToast, built on the first call with that
 * call's context and message and reused afterwards. Before Ice Cream Sandwich the previous display
 * is cancelled first, and every call sets the smile icon and the new text.
 */
package rennevia.myTools;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.lorralia.gmyshop.R;

public class MyToast
{
	private static My_toast_TipsToast tipsToast;

	/*
	* Toast 和 Dialog 的最大一个区别就是 Toast显示的时候可以不影响用户的操作，Dialog则必须等待用户做出响应之后才能继续下一步操作。
	* */
	public static void show(Context context,String msg)
	{
		// 复用同一个土司，低版本系统先取消上一次的显示
		if(tipsToast != null)
		{
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	        {
	        	tipsToast.cancel();
	        }
		}
		else
		{
			tipsToast = My_toast_TipsToast.makeText(context,msg,Toast.LENGTH_SHORT);
		}
		
		tipsToast.show();
		
		// 设置笑脸图标
		tipsToast.setIcon(R.drawable.tips_smile);
		// 设置 笑脸 下面的文字
		tipsToast.setText(msg);
	}
	

	
}
