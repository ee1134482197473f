/*
 * Logging helpers that tag each message with the calling class, method and line number taken from
 * the current thread's stack. string logs text, object logs a Gson JSON form, and memory logs heap
 * figures in megabytes. Each one gathers the caller details and passes them to print_info, which
 * writes at error level. Output is switched by the is_show_log constant.
 */
package rennevia.myTools;

import android.util.Log;

import com.google.gson.Gson;

public class print
{

	/*  日志注释类型， 1：显示， 0：注释 */
	private static final String is_show_log = "1";
	
	/* 格式 ：print.string（“内容”）  */
	public static void string(String info)
	{
		// Any is_show_log value other than "0" turns output on.
		if(!is_show_log.equals("0"))
		{
			String className = null; //类名
	        String methodName = null; //方法名
	        Integer lineNumber = null; //行号
	    
	        StackTraceElement[] elements = Thread.currentThread()  
	        .getStackTrace(); //得到堆栈元素（异常跟踪堆栈元素数组）
	        // Index 3 is taken as the frame of the code that called this method; its class, method
	        // and line become the tag.
	        if (elements.length >= 3)
	    	{ 
	            //取类名
	            String fullName= elements[3].getClassName();
	            int lastindex=fullName.lastIndexOf(".");
	            // Strips the package, so rennevia.myTools.Pic becomes Pic.
	            className = fullName.substring(lastindex+1); 
	            //取方法名
	            methodName = elements[3].getMethodName(); 
	            //取行号
	            lineNumber = elements[3].getLineNumber(); 
	    	}
			print_info(className,methodName,lineNumber,info);
		}

	}
	
	/* 打印一个对象 */
	/* 格式 ：print.object（myobject）  */
	public static void object(Object myobject)
	{

		if(!is_show_log.equals("0"))
		{
			String className = null; //类名
	        String methodName = null; //方法名
	        Integer lineNumber = null; //行号
	    
	        StackTraceElement[] elements = Thread.currentThread()  
	        .getStackTrace(); //得到堆栈元素（异常跟踪堆栈元素数组）
	        if (elements.length >= 3)
	    	{
	            //取类名
	            String fullName= elements[3].getClassName();
	            int lastindex=fullName.lastIndexOf(".");
	            className = fullName.substring(lastindex+1);
	            //取方法名
	            methodName = elements[3].getMethodName();
	            //取行号
	            lineNumber = elements[3].getLineNumber();
	    	}
	        
	        //把对象转成 json 输出
			Gson gson = new Gson();
			// Gson writes the object's fields as JSON, and a null object becomes the text null.
			String json = gson.toJson(myobject);
			
			print_info(className,methodName,lineNumber,json);
		}

	}
	
	
	/* 打印内存信息 */
	public static void memory()
	{
		if(!is_show_log.equals("0"))
		{
			String className = null; //类名
	        String methodName = null; //方法名
	        Integer lineNumber = null; //行号
	    
	        StackTraceElement[] elements = Thread.currentThread()  
	        .getStackTrace(); //得到堆栈元素（异常跟踪堆栈元素数组）
	        if (elements.length >= 3)
	    	{
	            //取类名
	            String fullName= elements[3].getClassName();
	            int lastindex=fullName.lastIndexOf(".");
	            className = fullName.substring(lastindex+1); 
	            //取方法名
	            methodName = elements[3].getMethodName(); 
	            //取行号
	            lineNumber = elements[3].getLineNumber(); 
	    	}

	      //显示内存大小
	        
	        int maxMemory=(int) Runtime.getRuntime().maxMemory()/1024/1024;
	        // Byte counts are divided by 1024 twice, so 268435456 bytes prints as 256M.
	        long allocatedMemory=(int) Runtime.getRuntime().totalMemory()/1024/1024;
	        long freeMemory= (int) Runtime.getRuntime().freeMemory()/1024/1024;
	        
	        print_info(className,methodName,lineNumber,"--->最大可用内存: "+ maxMemory + "M");
	        print_info(className,methodName,lineNumber,"--->应用程序已获得内存: "+ allocatedMemory + "M");
	        print_info(className,methodName,lineNumber,"--->已获得内存中未使用内存: "+freeMemory + "M");

		}

	}
	
	
	/*  打印记录 ： 类名 + 方法名 + 行号 + 信息  */
	public static void print_info(String className,String methodName,int lineNumber,String info)
	{
        // Builds tags such as "Pic->thumb::42行" and logs every message at error level.
        Log.e(className+"->" + methodName + "::"+ lineNumber +"行",info);
	}
}
