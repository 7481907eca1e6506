/*
 * Evaluates terms with + - * /, parentheses, and operators that subclasses supply through isOp and
 * eval(op, args), which take a comma-separated argument list in parentheses. The public eval
 * splits the term into tokens. The recursive eval walks those tokens, pushing values and operators
 * onto two stacks, and eval(argpos) reduces the top operator. The stacks and token index are
 * instance state, so the entry point is synchronized.
 */
package de.sybetix.utils;

import java.util.Hashtable;
import java.util.Stack;

public abstract class Calculator
{
	private Stack<String> args = new Stack<String>();
	private Stack<String> ops  = new Stack<String>();
	
	private int tokindex 	   = 0;
	
	private static Hashtable<String, Integer> precs = new Hashtable<String, Integer>();
	
	static
	{
		precs.put("+", 1);
		precs.put("-", 1);
		precs.put("*", 2);
		precs.put("/", 2);
	}
	
	public synchronized double eval(String term) throws SybetixException
	{
		try
		{	
			tokindex = 0;
			args.clear();
			ops.clear();
			// The loop below needs each delimiter character back as its own token.
			eval(Utils.toArray(term, "()*/+-,", true), 0);
			
			return Double.parseDouble(args.pop());
		}
		catch (Exception ex)
		{
			throw SybetixException.convert(ex).addMessage("Term " + term + " is not evaluable!");
		}
	}
	
	public abstract boolean isOp(String token);
	
	public abstract double eval(String op, String[] args);
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Args=").append(args.toString());
		buf.append(", Ops=").append(ops.toString());
		return buf.toString();
	}
	
	/**
	 * argpos is the height of the args stack when the current parenthesis group began. Reductions
	 * only use arguments above it, so in 2*(3+4) the * waits until the group has become 7.
	 */
	private void eval(String[] tokens, int argpos) throws SybetixException
	{
		while (tokindex < tokens.length)
		{
			String token = tokens[tokindex++].trim();
			
			if ("".equals(token))
			{
				continue;
			}
			else if ("(".equals(token))
			{
				eval(tokens, args.size());
				continue;
			}
			else if (")".equals(token))
			{
				// Ends the group. The loop after the while then collapses it, applying any
				// subclass operator pushed before the parenthesis to every argument above argpos.
				break;
			}
			else if (",".equals(token))
			{
				// A comma finishes one argument, collapsing its arithmetic so each argument leaves
				// a single value.
				while (ops.size() > 0 && "+-*/".indexOf(ops.lastElement()) >= 0)
				{
					eval(argpos);
				}
				continue;
			}
			
			// Reduces operators of equal or higher precedence first, so chains are
			// left-associative: in 8-3-2, 8-3 = 5 is computed before the second minus is pushed,
			// giving 3.
			if ("+-*/".indexOf(token) >= 0)
			{
				while (!isPrec(token) && eval(argpos));
				ops.push(token);
			}
			else if (isOp(token))
			{
				ops.push(token);
			}
			else
			{
				args.push(token);
			}
		}
		while (eval(argpos));
	}
	
	private boolean eval(int argpos) throws SybetixException
	{
		if (ops.size() == 0)
		{
			return false;
		}
		
		try
		{
			String op = ops.lastElement();
			
			if ("+-*/".indexOf(op) < 0)
			{
				// Pops in reverse so opargs keeps the written order.
				String[] opargs = new String[args.size() - argpos];
				for (int i = opargs.length - 1; i >= 0; i--)
				{
					opargs[i] = args.pop();
				}
				args.push(Double.toString(eval(op, opargs)));
				ops.pop();
				
				return true;
			}
			else if (countArgs(argpos) >= 2)
			{
				double arg2 = Double.parseDouble(args.pop());
				double arg1 = Double.parseDouble(args.pop());
				
				switch (op.charAt(0))
				{
				case '*': args.push(Double.toString(arg1 * arg2)); break;
				case '+': args.push(Double.toString(arg1 + arg2)); break;
				case '-': args.push(Double.toString(arg1 - arg2)); break;
				case '/': args.push(Double.toString(arg1 / arg2)); break;
				}
				
				ops.pop();
				
				return true;
			}
		}
		catch (Exception ex)
		{
			throw SybetixException.convert(ex);
		}
		return false;
	}
	
	private int countArgs(int argpos)
	{
		int count = 0;
		for (int i = argpos; i < args.size(); i++) count++;
		return count;
	}
	
	/**
	 * True when the stack is empty or op binds strictly tighter than the top. Subclass operators
	 * count as precedence 0.
	 */
	private boolean isPrec(String op)
	{
		if (ops.size() > 0)
		{
			int prec1 = precs.containsKey(op)					? precs.get(op).intValue() : 0;
			int prec2 = precs.containsKey(ops.lastElement())	? precs.get(ops.lastElement()).intValue() : 0;
			
			if (prec1 > prec2)
			{
				return true;
			}
		}
		else
		{
			return true;
		}
		return false;
	}
}
