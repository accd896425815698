package com.belrebex.qoffice.biz.contacts.data.model;

import com.belrebex.protocol.security.StrategyDTO;

import j.a.a.a;

import java.util.ArrayList;

public interface SecurityStrategyMapper {
    /**
     * One shared mapper, obtained once when this interface is loaded.
     */
    SecurityStrategyMapper INSTANCE = a.b(SecurityStrategyMapper.class);

    ArrayList<SecurityStrategyResponse> ace2Lists(ArrayList<StrategyDTO> strategyDTO);


    SecurityStrategyResponse ace2SSR(StrategyDTO strategyDTO);
}
