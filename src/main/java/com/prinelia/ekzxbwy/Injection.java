/*
 * Supplies the domain objects that presenters are built with. Every call constructs a new
 * instance, so callers such as MainActivity and SplashActivity never share domain state.
 */
package com.prinelia.ekzxbwy;

import com.prinelia.ekzxbwy.domain.AppDomain;
import com.prinelia.ekzxbwy.domain.BusinessDomain;
import com.prinelia.ekzxbwy.domain.PayDomain;
import com.prinelia.ekzxbwy.domain.SearchDomain;
import com.prinelia.ekzxbwy.domain.UserDomain;

public class Injection {

    public static UserDomain provideUserDomain(){
        return new UserDomain();
    }

    public static BusinessDomain provideBusinessDomain(){
        return new BusinessDomain();
    }

    public static AppDomain provideAppDomain(){
        return new AppDomain();
    }

    public static SearchDomain provideSearchDomain(){
        return new SearchDomain();
    }

    public static PayDomain providePayDomain(){
        return new PayDomain();
    }
}
