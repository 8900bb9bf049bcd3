package net.sf.teldalor.xmlstubs.config;

import java.util.HashMap;
import java.util.Map;

import net.sf.teldalor.xmlstubs.beans.IReturn;

import org.apache.commons.jexl.Expression;
import org.apache.commons.jexl.ExpressionFactory;
import org.apache.commons.jexl.JexlContext;
import org.apache.commons.jexl.JexlHelper;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>A conditional branching.
 * 
 * A case is a condition corresponding to a behaviour of a {@link StubMethod}.</p>
 * 
 * <p>A condition is built around a JEXL expression. When a stubbed method is
 * invoked, the parameters value are bounded to the context so this expression can be
 * evaluated. Simply put the expression {@link Boolean#TRUE} is meant as the case is
 * valid and will apply its behaviour. A case without condition is always valid.
 * All conditions are evaluated in their order of occurence. StubMethod returns the
 * first valid case only.</p>
 * 
 * <p>The values of params are injected into the context so as to be used by a
 * JEXL expression. To use it you have to use argN where N is the 0 based index of
 * this argument into Method parameters[] declaration. Example :</p>
 * 
 * <p><b>public <i>string</i> myExample(<i>String</i> param1, <i>int</i> param2);</b></p>
 * 
 * <p>a valid condition would be : <b><i>String</i>.equals(arg0, "truc")</b></p>
 * 
 * @see StubMethod
 * @see IReturn
 * 
 */
public class Case {
	private static Log logger= LogFactory.getLog(Case.class);
	
	/**
	 * Stays null when no condition is set or the expression failed to parse, and eval then treats
	 * the case as always valid.
	 */
	private Expression	condition;

	private IReturn behaviour;

	/**
	 * @return Returns the condition.
	 */
	public Expression getConditionExpr() {
		return condition;
	}

	/**
	 * @param expression The expression to set.
	 */
	public void setCondition(String expression){
		try{
			condition= ExpressionFactory.createExpression(expression);
		}catch(Exception e){
			// The parse error is only logged, so a bad expression leaves the case unconditional
			// rather than failing the load.
			logger.error("invalid jexl expression " +expression);
		}
	}

	public IReturn getBehaviour() {
		return behaviour;
	}
	
	public void addBehaviour(IReturn behaviour) {
		this.behaviour = behaviour;
	}

	/**
	 * Binds each parameter as argN by index: for params {"truc", 3}, arg0 is "truc" and arg1 is 3.
	 */
	public boolean eval(Object[] params) {
		if (condition == null)
			return true;

		JexlContext ctx = JexlHelper.createContext();
		Map vars= new HashMap();
		for (int i = 0; i < params.length; i++) {
			vars.put("arg"+i, params[i]);
		}
		ctx.setVars(vars);
		
		try{
			Object res= condition.evaluate(ctx);
			if(res instanceof Boolean)
				return ((Boolean)res).booleanValue();
			// A non-Boolean result counts as true only if its text is "true", ignoring case; a
			// null result throws here and is caught below.
			return Boolean.valueOf(res.toString()).booleanValue();
		}catch(Exception e){
			logger.error("evaluating jexl expression failed "+e);
		}
		
		// Any evaluation failure makes the case invalid, so the next case is tried.
		return false;
	}

}
