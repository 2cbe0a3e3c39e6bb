/*
 * After each woven constructor call, prints the constructed type's name and the calling type to
 * standard output.
 */
package com.obbenor.aspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class CreationMonitorAspect {
    /**
     * The within clause keeps the advice off constructor calls made inside this aspect.
     */
    @After("call(*..*.new(..)) && !within(com.obbenor.aspect.CreationMonitorAspect)")
    public void afterNew(JoinPoint jp) {
        Signature sig = jp.getSignature();
        String source = jp.getSourceLocation().getWithinType().getName();

        System.out.println("Sig: " + sig.getDeclaringType().getName() + " " + source);
    }
}
