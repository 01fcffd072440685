// { "framework": "Vue" }
// Weex bundle served by the backend stand-in: 提现
new Vue({
  el: '#root',
  render: function (h) {
    return h('div', [h('text', { staticClass: 'title' }, '提现'), h('text', '可提现金额 1,280.00 元')])
  }
})
