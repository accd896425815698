/*
 * Implements SecurityStrategyMapper by copying fields by hand: ace2Lists maps each DTO in order
 * through ace2SSR, and ace2SSR copies five fields into a new SecurityStrategyResponse.
 */
package com.belrebex.qoffice.biz.contacts.data.model;

import com.belrebex.protocol.security.StrategyDTO;

import java.util.ArrayList;

public class SecurityStrategyMapperImpl implements SecurityStrategyMapper {

    @Override
    public ArrayList<SecurityStrategyResponse> ace2Lists(ArrayList<StrategyDTO> dtList) {
        if ( dtList == null ) {
            return null;
        }

        ArrayList<SecurityStrategyResponse> list = new ArrayList<SecurityStrategyResponse>();
        for ( StrategyDTO dTO : dtList ) {
            list.add( ace2SSR( dTO ) );
        }

        return list;
    }

    @Override
    public SecurityStrategyResponse ace2SSR(StrategyDTO strategyDTO) {
        if ( strategyDTO == null ) {
            return null;
        }

        SecurityStrategyResponse securityStrategyResponse = new SecurityStrategyResponse() ;

        securityStrategyResponse.setSecurityId(strategyDTO.getSecurityId());
        securityStrategyResponse.setSecurityName(strategyDTO.getSecurityName());
        securityStrategyResponse.setStrategyId(strategyDTO.getStrategyId());
        securityStrategyResponse.setExtValue(strategyDTO.getExtValue());
        securityStrategyResponse.setDisableMsg(strategyDTO.getDisableMsg());


        return securityStrategyResponse;
    }
}
